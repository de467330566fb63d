// Stand-in: the emitter of rx.Observable.create (RxJava 1 rx.Emitter, an rx.Observer) under the obfuscated name the code uses.
package an;

import rx.Observer;

public interface h_2<T> extends Observer<T> {
    /** onCompleted */
    default void c() {
        onCompleted();
    }
}
