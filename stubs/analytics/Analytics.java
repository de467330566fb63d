// Stand-in for the app's analytics facade (the analytics SDK can't be had): it only logs what it is told.
package analytics;

import android.util.Log;

import com.mirotra.customer.core.profile.network.dtos.ProfileDto;

public final class Analytics {
    private static final String TAG = "Analytics";

    private Analytics() {
    }

    /** The signed-in customer's profile, for the reports. */
    public static void setProfile(ProfileDto profile) {
        Log.d(TAG, "profile " + (profile != null ? profile.firstName + " " + profile.lastName : null));
    }

    /** Forgets the signed-in user, after a logout. */
    public static void resetUser() {
        Log.d(TAG, "user reset");
    }

    public static void trackEvent(String event) {
        Log.d(TAG, "event " + event);
    }

    public static void trackScreen(String screen) {
    }

    public static void trackFunnelStep(String step) {
    }

    public static void trackOrder(com.mirotra.customer.core.order.vo.OrderVo order) {
    }

    public static void trackOrder(com.mirotra.customer.core.order.network.dtos.OrderDto order) {
    }

    public static void trackProceed(String orderId) {
    }

    public static void trackClearCart() {
    }

    /** An event by its name. */
    public static void logEvent(String event) {
        Log.d(TAG, "event " + event);
    }
}
