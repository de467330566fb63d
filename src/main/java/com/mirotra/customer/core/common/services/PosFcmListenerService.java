/*
 * Receives Firebase Cloud Messaging callbacks. Messages that FeatureFlags claims are handed to it,
 * and the rest become notifications based on the "type" entry of their data map. Gson parses that
 * entry into a PushNotificationType, which builds the PushNotificationData that showNotification
 * posts after making sure the channel exists. Token refreshes are sent to the push service only
 * for a logged-in user with a non-empty token, and the outcome is only logged.
 */
package com.mirotra.customer.core.common.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.mirotra.customer.core.auth.AppAccount;
import com.mirotra.customer.core.base.network.PosBaseResponse;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.common.network.misc.JsonUtils;
import com.mirotra.customer.core.common.push.PushNotificationType;
import com.mirotra.customer.core.common.push.PushNotificationData;
import com.yumasoft.ypos.rashensushen.customer.R;

import config.FeatureFlags;

public class PosFcmListenerService extends FirebaseMessagingService {

    /**
     * Shared with NotificationChannelSetup; both create and post to the channel with this id, so
     * the two must agree.
     */
    public static final String CHANNEL_ID = "chid";

    private static final String TAG = "PosFcmListenerService";

    private static void onPushTokenRegistered(PosBaseResponse res) {
        Logger.d(TAG, "push token register success");
    }

    private static void onPushTokenRegisterFailed(Throwable e) {
        Logger.d(TAG, "push token register failed");
        Logger.logException(e);
    }

    private void showNotification(PushNotificationData pushNotificationData) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O a notification whose channel does not exist is not shown, so the channel
        // is ensured before every notify.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelSetup.createChannels();
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, getString(R.string.channel_name), NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(notificationChannel);
        }

        // A null builder means there is nothing to show; by this point the channel has already
        // been created.
        NotificationCompat.Builder builder = pushNotificationData.getBuilder();
        if (builder == null) {
            return;
        }

        Notification notification = builder.build();
        if (notification != null) {
            // A later notification with the same tag and id replaces this one instead of adding
            // another.
            manager.notify(pushNotificationData.getTag(), pushNotificationData.getId(), notification);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (FeatureFlags.isOwnMessage(remoteMessage)) {
            FeatureFlags.handleMessage(remoteMessage, this);
        } else {
            final String type = remoteMessage.getData().get("type");
            // The value is parsed as JSON. A missing "type" key gives null from Gson, so such
            // pushes take the log branch below.
            final PushNotificationType pushType = JsonUtils.getGson().fromJson(type, PushNotificationType.class);

            if (pushType != null) {
                showNotification(pushType.createNotificationBuilder(remoteMessage.getData(), this));
            } else {
                Logger.logMessage("Received push with unsupported type " + type);
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        if (AppAccount.isLoggedIn()) {
            if (!TextUtils.isEmpty(token)) {
                // Registration runs asynchronously; success and failure are only logged, and
                // nothing here retries.
                Application
                    .getComponent()
                    .getPushService()
                    .registerPushToken(token)
                    .subscribe(response -> onPushTokenRegistered((PosBaseResponse) response),
                            error -> onPushTokenRegisterFailed(error));
            } else {
                Logger.warn(TAG, "push token is empty on login");
            }
        } else {
            Logger.warn(TAG, "user is logged out on push token refresh");
        }
    }
}
