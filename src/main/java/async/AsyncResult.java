/*
 * Wraps an untyped RxJava 1 Single so that callers can chain and subscribe to one-value-or-error
 * results without generics. Each operator returns a new wrapper around the Single it derives and
 * leaves this one unchanged. flatMap and onErrorResumeNext take functions that return another
 * AsyncResult, and they unwrap its Single.
 */
package async;

import java.util.concurrent.Callable;

import rx.Single;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * An asynchronous result of one value or an error (the payment processors' results): a Single, used raw;
 * toSingle() gives it back as one.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class AsyncResult {
    private final Single single;

    private AsyncResult(Single single) {
        this.single = single;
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
        // The function must return an AsyncResult. Any other return type fails with a
        // ClassCastException when the value arrives.
        return new AsyncResult(single.flatMap(value -> ((AsyncResult) func.call(value)).single));
    }

    public AsyncResult onErrorResumeNext(Func1 func) {
        // The recovery function works the same way: it gets the error and must return an
        // AsyncResult, whose Single replaces the failed one.
        return new AsyncResult(single.onErrorResumeNext(error -> ((AsyncResult) func.call(error)).single));
    }

    public Subscription subscribe(Action1 onSuccess, Action1<Throwable> onError) {
        return single.subscribe(onSuccess, onError);
    }

    public Single toSingle() {
        return single;
    }
}
