package com.mirotra.customer.core.common.services;

public abstract class NotificationChannelSetup {

    /**
     * Does nothing; the service creates its own channel after this call.
     */
    public static void createChannels() {

    }
}
