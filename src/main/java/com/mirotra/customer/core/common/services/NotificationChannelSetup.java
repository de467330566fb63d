/*
 * Registers the app's one notification channel through the application instance, so it needs no
 * Activity or Service Context; the channel id is PosFcmListenerService.CHANNEL_ID and its name is
 * a string resource.
 */
package com.mirotra.customer.core.common.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.mirotra.customer.core.common.application.Application;
import com.yumasoft.ypos.rashensushen.customer.R;

public abstract class NotificationChannelSetup {

    /**
     * Creates the app's notification channel (Android O and later); recreating it changes nothing.
     */
    public static void createChannels() {
        // Notification channels exist only from API 26, and older versions need none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Context context = Application.getInstance();
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(PosFcmListenerService.CHANNEL_ID,
                    context.getString(R.string.channel_name), NotificationManager.IMPORTANCE_HIGH));
        }
    }
}
