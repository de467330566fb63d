// Stand-in: rx.Single (RxJava 1) under the obfuscated name the code uses; an rx.Single itself, so values pass both ways.
package an;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.Single;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;

public class f_2<T> extends Single<T> {
    protected f_2(Single.OnSubscribe<T> onSubscribe) {
        super(onSubscribe);
    }

    /** Takes a served rx.Single (e.g. from Retrofit's RxJava adapter) under this name. */
    @SuppressWarnings("unchecked")
    public static <T> f_2<T> wrap(Single<T> single) {
        return single instanceof f_2 ? (f_2<T>) single : new f_2<>(subscriber -> single.subscribe(subscriber));
    }

    /** create */
    public static <T> f_2<T> c(Action1<g_2<T>> onSubscribe) {
        return wrap(Single.create(subscriber -> onSubscribe.call(subscriber::onSuccess)));
    }

    /** zip of three */
    public static <T1, T2, T3, R> f_2<R> D(Single<? extends T1> s1, Single<? extends T2> s2, Single<? extends T3> s3,
                                           Func3<? super T1, ? super T2, ? super T3, ? extends R> zipper) {
        return wrap(Single.zip(s1, s2, s3, zipper));
    }

    /** zip of two */
    public static <T1, T2, R> f_2<R> E(Single<? extends T1> s1, Single<? extends T2> s2,
                                       Func2<? super T1, ? super T2, ? extends R> zipper) {
        return wrap(Single.zip(s1, s2, zipper));
    }

    /** error */
    public static <T> f_2<T> j(Throwable throwable) {
        return wrap(Single.error(throwable));
    }

    /** just */
    public static <T> f_2<T> m(T value) {
        return wrap(Single.just(value));
    }

    /** doAfterTerminate */
    public f_2<T> e(Action0 action) {
        return wrap(doAfterTerminate(action));
    }

    /** doOnError */
    public f_2<T> f(Action1<Throwable> onError) {
        return wrap(doOnError(onError));
    }

    /** doOnSuccess */
    public f_2<T> h(Action1<? super T> onSuccess) {
        return wrap(doOnSuccess(onSuccess));
    }

    /** doOnUnsubscribe */
    public f_2<T> i(Action0 action) {
        return wrap(doOnUnsubscribe(action));
    }

    /** flatMap */
    public <R> f_2<R> k(Func1<? super T, ? extends Single<? extends R>> func) {
        return wrap(flatMap(func));
    }

    /** map */
    public <R> f_2<R> o(Func1<? super T, ? extends R> func) {
        return wrap(map(func));
    }

    /** observeOn */
    public f_2<T> q(Scheduler scheduler) {
        return wrap(observeOn(scheduler));
    }

    /** onErrorResumeNext */
    public f_2<T> r(Func1<Throwable, ? extends Single<? extends T>> resumeFunction) {
        return wrap(onErrorResumeNext(resumeFunction));
    }

    /** onErrorReturn */
    public f_2<T> s(Func1<Throwable, ? extends T> resumeFunction) {
        return wrap(onErrorReturn(resumeFunction));
    }

    /** retryWhen; the handler gets the errors as an b_2 */
    public f_2<T> t(Func1<b_2<? extends Throwable>, ? extends Observable<?>> notificationHandler) {
        return wrap(retryWhen(errors -> notificationHandler.call(b_2.wrap(errors))));
    }

    /** subscribe(onSuccess) */
    public i_2 w(Action1<? super T> onSuccess) {
        return new i_2(subscribe(onSuccess));
    }

    /** subscribe(onSuccess, onError) */
    public i_2 x(Action1<? super T> onSuccess, Action1<Throwable> onError) {
        return new i_2(subscribe(onSuccess, onError));
    }

    /** subscribeOn */
    public f_2<T> y(Scheduler scheduler) {
        return wrap(subscribeOn(scheduler));
    }

    /** timeout */
    public f_2<T> z(long timeout, TimeUnit timeUnit, Scheduler scheduler) {
        return wrap(timeout(timeout, timeUnit, scheduler));
    }
}
