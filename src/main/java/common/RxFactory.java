package common;

import java.util.concurrent.Callable;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;
import rx.Single;
import rx.schedulers.Schedulers;

/** Turns a Retrofit call into an an.f_2 that runs it off the main thread and delivers its body on the main thread. */
public final class RxFactory {
    private RxFactory() {
    }

    public static <T> an.f_2<T> createRx(Callable<Call<T>> call) {
        return an.f_2.wrap(Single.fromCallable(() -> {
            Response<T> response = call.call().execute();
            if (!response.isSuccessful()) {
                throw new HttpException(response);
            }
            return response.body();
        })).y(Schedulers.io()).q(cn.a_2.c());
    }
}
