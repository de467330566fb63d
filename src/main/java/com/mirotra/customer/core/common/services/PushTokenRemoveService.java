package com.mirotra.customer.core.common.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.mirotra.customer.core.common.workers.PushTokenRemoveWorker;

/** Before Android O: removes the push token after a logout, as PushTokenRemoveWorker does later ones. */
public class PushTokenRemoveService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new Thread(() -> {
            PushTokenRemoveWorker.removePushToken(this);
            stopSelf(startId);
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
