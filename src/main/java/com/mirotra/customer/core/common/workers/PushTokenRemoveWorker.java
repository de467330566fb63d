package com.mirotra.customer.core.common.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.common.utils.ApiClientProvider;

/** After a logout, takes the device's push token off the server and drops it, so no pushes follow. */
public class PushTokenRemoveWorker extends Worker {
    public PushTokenRemoveWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        return removePushToken(getApplicationContext()) ? Result.success() : Result.retry();
    }

    /** Blocks, so it runs off the main thread; false when it should be tried again. */
    public static boolean removePushToken(Context context) {
        if (!ApiClientProvider.isPushEnabled(context)) {
            return true;
        }
        try {
            String token = Tasks.await(FirebaseMessaging.getInstance().getToken());
            Application.getComponent().getPushService().removePushToken(token).toBlocking().first();
            Tasks.await(FirebaseMessaging.getInstance().deleteToken());
            return true;
        } catch (Exception e) {
            Logger.logException(e);
            return false;
        }
    }
}
