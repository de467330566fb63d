package ui;

/** Told when a step the screen waits for starts and ends. */
public interface ActivityCallback {
    void onStarted();

    void onFinished();
}
