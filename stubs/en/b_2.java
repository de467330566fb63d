// Stand-in: rx.functions.Action1 (RxJava 1) under the obfuscated name the code uses.
package en;

import rx.functions.Action1;

public interface b_2<T> extends Action1<T> {
    /** call */
    void a(T value);

    @Override
    default void call(T value) {
        a(value);
    }
}
