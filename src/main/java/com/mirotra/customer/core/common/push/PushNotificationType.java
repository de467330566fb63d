/*
 * Turns a push's data map into a notification. Every type builds the same kind of notification,
 * which opens the app, and before that it makes all PushRegistry listeners reload.
 * ORDER_STATUS_CHANGED overrides the entry point: it decodes the data into a payload, tells that
 * order's listeners and uses one id per order. The other types take a new id for each push.
 */
package com.mirotra.customer.core.common.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.mirotra.customer.core.common.network.misc.JsonUtils;
import com.mirotra.customer.core.common.services.PosFcmListenerService;
import com.mirotra.customer.core.order.push.payloads.OrderStatusChangedPayload;
import com.yumasoft.ypos.rashensushen.customer.R;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The push types the app shows, by the name in the push's "type" data. Each push opens the app with its
 * data as the intent's extras; its "title" and "body" are the notification's texts.
 */
public enum PushNotificationType {
    /** An order's status changed: the order's listeners are told, and one notification per order shows its latest status. */
    ORDER_STATUS_CHANGED(R.string.push_order_status_title) {
        @Override
        public PushNotificationData createNotificationBuilder(Map<String, String> data, Context context) {
            // The string map becomes a JSON tree and is mapped onto the payload, so the payload's
            // field names must match the data keys.
            OrderStatusChangedPayload payload = JsonUtils.getGson().fromJson(JsonUtils.getGson().toJsonTree(data), OrderStatusChangedPayload.class);
            PushRegistry.getInstance().onOrderStatusChanged(payload);
            // Hashing the order id's text gives the same id for every push of an order. Under the
            // same tag, a later status then replaces the earlier notification, and the pending
            // intent reuses its request code.
            return createNotification(data, context, String.valueOf(payload.orderId).hashCode());
        }
    },
    NEW_MESSAGE(R.string.push_message_title),
    PROMO(R.string.push_promo_title),
    NEWS(R.string.push_news_title);

    /**
     * Shared by the other three types. It starts at zero, so the first of their notifications gets
     * id 1.
     */
    private static final AtomicInteger nextId = new AtomicInteger();

    private final int titleRes;

    PushNotificationType(int titleRes) {
        this.titleRes = titleRes;
    }

    public PushNotificationData createNotificationBuilder(Map<String, String> data, Context context) {
        return createNotification(data, context, nextId.incrementAndGet());
    }

    PushNotificationData createNotification(Map<String, String> data, Context context, int id) {
        PushRegistry.getInstance().sync();
        // A launcher intent limited to this package reopens the app, carrying each data entry as a
        // string extra.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        for (Map.Entry<String, String> entry : data.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        String title = data.get("title");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, PosFcmListenerService.CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(TextUtils.isEmpty(title) ? context.getString(titleRes) : title)
                .setContentText(data.get("body"))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(data.get("body")))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return new PushNotificationData(builder, name(), id);
    }
}
