package actions;

/** An action with no arguments and no result. */
public interface Action {
    void call();
}
