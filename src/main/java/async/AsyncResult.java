package async;

import java.util.concurrent.Callable;

import an.f_2;
import an.i_2;
import rx.Single;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * An asynchronous result of one value or an error (the payment processors' results): an an.f_2 under
 * plain names, used raw; o(...) maps it back onto an an.f_2.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class AsyncResult {
    private final f_2 single;

    private AsyncResult(Single single) {
        this.single = f_2.wrap(single);
    }

    public static AsyncResult from(Single single) {
        return new AsyncResult(single);
    }

    public static AsyncResult error(Throwable error) {
        return new AsyncResult(Single.error(error));
    }

    public static AsyncResult just(Object value) {
        return new AsyncResult(Single.just(value));
    }

    public static AsyncResult fromCallable(Callable callable) {
        return new AsyncResult(Single.fromCallable(callable));
    }

    public AsyncResult doOnError(Action1 onError) {
        return new AsyncResult(single.doOnError(onError));
    }

    public AsyncResult doOnSuccess(Action1 onSuccess) {
        return new AsyncResult(single.doOnSuccess(onSuccess));
    }

    public AsyncResult map(Func1 func) {
        return new AsyncResult(single.map(func));
    }

    public AsyncResult flatMap(Func1 func) {
        return new AsyncResult(single.flatMap(value -> ((AsyncResult) func.call(value)).single));
    }

    public AsyncResult onErrorResumeNext(Func1 func) {
        return new AsyncResult(single.onErrorResumeNext(error -> ((AsyncResult) func.call(error)).single));
    }

    public i_2 subscribe(Action1 onSuccess, Action1 onError) {
        return single.x(onSuccess, onError);
    }

    /** map, as an an.f_2 */
    public f_2 o(Func1 func) {
        return single.o(func);
    }

    public f_2 toSingle() {
        return single;
    }
}
