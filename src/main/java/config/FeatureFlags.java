package config;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

/**
 * Switches of the build. isOwnMessage/handleMessage stand in for a marketing push SDK, which the build
 * does not carry: no push is claimed by it, so every push is shown by the app itself.
 */
public final class FeatureFlags {
    /** The browse filters offer "open now only". */
    public static boolean showOpenNow = true;

    /** Proceeding with a cart is reported to analytics. */
    public static boolean isOrderTrackingEnabled() {
        return true;
    }

    private FeatureFlags() {
    }

    public static boolean isOwnMessage(RemoteMessage remoteMessage) {
        return false;
    }

    public static void handleMessage(RemoteMessage remoteMessage, Context context) {
    }
}
