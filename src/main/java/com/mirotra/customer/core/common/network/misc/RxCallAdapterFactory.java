/*
 * Wraps RxJava's async call adapter and changes one thing: each failure passes through toPosError.
 * get returns null for return types other than Single and Observable, so Retrofit moves on to its
 * next factory. For those two it rebuilds the return type, gets the stock adapter for it and wraps
 * that adapter's stream.
 */
package com.mirotra.customer.core.common.network.misc;

import com.google.gson.reflect.TypeToken;
import com.mirotra.customer.core.common.network.errors.PosError;
import com.mirotra.customer.core.common.network.errors.PosErrorContainer;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.Observable;
import rx.Single;

/**
 * Lets Retrofit interfaces return Single and Observable: the request runs on OkHttp's
 * threads when subscribed, and a server error whose body reads {"errors":[{"code":..,"message":..}]} fails
 * the stream with a PosErrorContainer (other failures pass unchanged).
 */
public final class RxCallAdapterFactory extends CallAdapter.Factory {
    /**
     * Mirrors only the error body's errors array, and Gson ignores any other fields of the body.
     */
    private static final class ErrorBody {
        List<PosError> errors;
    }

    private final RxJavaCallAdapterFactory rxJava = RxJavaCallAdapterFactory.createAsync();

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        Class<?> rawType = getRawType(returnType);
        boolean single = rawType == Single.class;
        if (!single && rawType != Observable.class) {
            return null;
        }
        // For Single<Foo> this gives Foo, which is wrapped again so the stock adapter sees the
        // same type.
        Type bodyType = getParameterUpperBound(0, (ParameterizedType) returnType);
        @SuppressWarnings("unchecked")
        CallAdapter<Object, Object> rx = (CallAdapter<Object, Object>) rxJava.get(
                TypeToken.getParameterized(single ? Single.class : Observable.class, bodyType).getType(), annotations, retrofit);
        return new CallAdapter<Object, Object>() {
            @Override
            public Type responseType() {
                return rx.responseType();
            }

            @Override
            public Object adapt(Call<Object> call) {
                Object stream = rx.adapt(call);
                return single
                        ? ((Single<Object>) stream).onErrorResumeNext(e -> Single.error(toPosError(e)))
                        : ((Observable<Object>) stream).onErrorResumeNext(e -> Observable.error(toPosError(e)));
            }
        };
    }

    /** The server's error body as a PosErrorContainer, or the error itself when it carries none. */
    static Throwable toPosError(Throwable error) {
        // Only an HTTP failure with a body is read. Any other failure, such as an IOException,
        // passes through unchanged.
        if (error instanceof HttpException && ((HttpException) error).response().errorBody() != null) {
            try {
                ErrorBody body = JsonUtils.getGson().fromJson(((HttpException) error).response().errorBody().charStream(), ErrorBody.class);
                // An empty or absent errors array keeps the original HttpException, because
                // PosErrorContainer takes its message from the first element.
                if (body != null && body.errors != null && !body.errors.isEmpty()) {
                    return new PosErrorContainer(body.errors);
                }
            } catch (RuntimeException e) {
                // A body that is not valid JSON, or not in this shape, keeps the original error
                // instead of a parse failure.
                return error;
            }
        }
        return error;
    }
}
