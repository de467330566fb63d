// Stand-in: rx.Observable (RxJava 1) under the obfuscated name the code uses; an rx.Observable itself, so values pass both ways.
package an;

import java.util.concurrent.TimeUnit;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class b_2<T> extends Observable<T> {
    protected b_2(Observable.OnSubscribe<T> onSubscribe) {
        super(onSubscribe);
    }

    /** Takes a served rx.Observable (e.g. from Retrofit's RxJava adapter) under this name. */
    @SuppressWarnings("unchecked")
    public static <T> b_2<T> wrap(Observable<T> observable) {
        return observable instanceof b_2 ? (b_2<T>) observable : new b_2<>(subscriber -> observable.unsafeSubscribe(subscriber));
    }

    /** create */
    public static <T> b_2<T> b(Action1<h_2<T>> onSubscribe) {
        return wrap(Observable.create((Emitter<T> emitter) -> onSubscribe.call(new h_2<T>() {
            @Override
            public void onNext(T value) {
                emitter.onNext(value);
            }

            @Override
            public void onError(Throwable error) {
                emitter.onError(error);
            }

            @Override
            public void onCompleted() {
                emitter.onCompleted();
            }
        }), Emitter.BackpressureMode.BUFFER));
    }

    /** error */
    public static <T> b_2<T> o(Throwable throwable) {
        return wrap(Observable.error(throwable));
    }

    /** timer */
    public static b_2<Long> V(long delay, TimeUnit unit) {
        return wrap(Observable.timer(delay, unit));
    }

    /** map */
    public <R> b_2<R> A(Func1<? super T, ? extends R> func) {
        return wrap(map(func));
    }

    /** subscribe(onNext, onError) */
    public i_2 O(Action1<? super T> onNext, Action1<Throwable> onError) {
        return new i_2(subscribe(onNext, onError));
    }

    /** take */
    public b_2<T> Q(int count) {
        return wrap(take(count));
    }

    /** flatMap */
    public <R> b_2<R> r(Func1<? super T, ? extends Observable<? extends R>> func) {
        return wrap(flatMap(func));
    }

    /** toSingle */
    public f_2<T> Y() {
        return f_2.wrap(toSingle());
    }
}
