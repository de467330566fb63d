package common;

import java.util.concurrent.Callable;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;
import rx.Single;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/** Turns a Retrofit call into a Single that runs it off the main thread and delivers its body on the main thread. */
public final class RxFactory {
    private RxFactory() {
    }

    public static <T> Single<T> createRx(Callable<Call<T>> call) {
        return Single.fromCallable(() -> {
            Response<T> response = call.call().execute();
            if (!response.isSuccessful()) {
                throw new HttpException(response);
            }
            return response.body();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
