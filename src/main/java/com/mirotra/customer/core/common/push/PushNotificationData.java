package com.mirotra.customer.core.common.push;

import androidx.core.app.NotificationCompat;

/** A notification to show for a push: its builder, and the tag and id it is shown (and replaced) under. */
public class PushNotificationData {
    private final NotificationCompat.Builder builder;
    private final String tag;
    private final int id;

    public PushNotificationData(NotificationCompat.Builder builder, String tag, int id) {
        this.builder = builder;
        this.tag = tag;
        this.id = id;
    }

    public NotificationCompat.Builder getBuilder() {
        return builder;
    }

    public String getTag() {
        return tag;
    }

    public int getId() {
        return id;
    }
}
