package com.mirotra.customer.core.common.helpers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.mirotra.customer.core.base.activities.BaseActivity;
import com.mirotra.customer.core.promo.fragments.PromoFragment;
import com.mirotra.customer.core.common.models.DrawerItem;
import com.mirotra.customer.core.common.models.NavDestination;
import com.mirotra.customer.core.common.storage.SessionStorage;
import com.mirotra.customer.core.legal.fragments.LegalFragment;
import com.mirotra.customer.core.main.activities.MainActivity;
import com.mirotra.customer.core.store.fragments.StoreFragment;
import com.mirotra.customer.core.store.network.dtos.StoreFullDto;

/**
 * Opens the app's screens. MainActivity's screens open through its "extra_show_profile" menu id;
 * screens with arguments open in the calling activity.
 */
public final class Navigator {
    private static final String TAG = "Navigator";
    // Opened by its name, not by its class.
    private static final String ORDER_ACTIVITY = "com.mirotra.customer.core.order.activities.OrderActivity";

    private Navigator() {
    }

    public static void navigateBack(Activity activity) {
        if (!((FragmentActivity) activity).getSupportFragmentManager().popBackStackImmediate()) {
            activity.finish();
        }
    }

    public static void openLogin(Activity activity) {
        activity.startActivity(new Intent(activity, com.mirotra.customer.core.auth.activities.AuthActivity.class));
    }

    /**
     * The order screen, with the id under the given extra ("order_id" or "store_id").
     */
    public static void openOrder(Activity activity, String idKey, String id, boolean repeatOrder, String vdId, boolean openCheckout) {
        activity.startActivity(new Intent().setClassName(activity, ORDER_ACTIVITY)
                .putExtra(idKey, id)
                .putExtra("repeat_order", repeatOrder)
                .putExtra("vd_id", vdId)
                .putExtra("open_checkout", openCheckout));
    }

    /**
     * MainActivity brought to front, showing the item's screen.
     */
    public static void openDrawerItem(Activity activity, DrawerItem item) {
        activity.startActivity(new Intent(activity, MainActivity.class)
                .putExtra("extra_show_profile", item.menuId)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    public static void openDestination(Activity activity, NavDestination destination) {
        if (destination.item != null) {
            openDrawerItem(activity, destination.item);
        } else if (destination == NavDestination.CART) {
            openOrder(activity, "order_id", new SessionStorage(activity).getOrderId(), false, "", false);
        } else {
            Logger.warn(TAG, "no screen for " + destination);
        }
    }

    /**
     * The menu of a store (or of an order's store), in the calling screen.
     */
    public static void openMenu(Activity activity, String storeId) {
        ((BaseActivity) activity).showTaggedFragment(StoreFragment.newInstance(storeId), DrawerItem.MENU.tag, true);
    }

    public static void openStore(Activity activity, StoreFullDto store) {
        openMenu(activity, store.id);
    }

    public static void openPromo(Activity activity, Long couponId, String name) {
        ((BaseActivity) activity).showContentFragment(PromoFragment.newInstance(couponId, name), true);
    }

    /**
     * A link carrying a coupon opens that coupon's promo; any other link opens in the browser.
     */
    public static void openLink(Activity activity, String link, String linkName, Long couponId) {
        if (couponId != null) {
            openPromo(activity, couponId, linkName);
        } else {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        }
    }

    /** Opens the link in the browser. */
    public static void openUrl(Activity activity, String url) {
        openLink(activity, url, null, null);
    }

    /**
     * The list of legal documents.
     */
    public static void openLegalInformation(Activity activity) {
        ((BaseActivity) activity).showContentFragment(LegalFragment.Companion.newInstance(null), true);
    }

    /**
     * Deep links (app://<destination>, e.g. app://profile) and notification intents (a "destination"
     * extra, or a "coupon_id" extra for a promo) open their screen.
     */
    public static void handleIntent(Activity activity, Intent intent) {
        Uri data = intent.getData();
        String name = data != null ? data.getHost() : intent.getStringExtra("destination");
        if (intent.hasExtra("coupon_id")) {
            openPromo(activity, intent.getLongExtra("coupon_id", 0), intent.getStringExtra("name"));
            return;
        }
        for (NavDestination destination : NavDestination.values()) {
            if (destination.name().equalsIgnoreCase(name)) {
                openDestination(activity, destination);
            }
        }
    }

    /** The order's status screen, after it was paid. */
    public static void openOrderStatus(Activity activity, String orderId, String storeId, Long orderNumber) {
        activity.startActivity(new Intent().setClassName(activity, ORDER_ACTIVITY)
                .putExtra("order_id", orderId).putExtra("extra_store_id", storeId).putExtra("order_number", orderNumber));
        activity.finish();
    }

    /** The payment run outside the payment screen; its outcome is sent to the pending result. */
    public static Intent createPaymentIntent(android.content.Context context, String orderId, java.math.BigDecimal amount, java.math.BigDecimal tipsAmount,
                                             android.app.PendingIntent pendingResult,
                                             com.mirotra.customer.core.payment.models.PaymentInstrument instrument,
                                             com.mirotra.customer.core.payment.models.PaymentCardModel card) {
        return new Intent(PAYMENT_ACTION).setPackage(context.getPackageName())
                .putExtra("order_id", orderId).putExtra("amount", amount).putExtra("tips_amount", tipsAmount)
                .putExtra("pending_result", pendingResult).putExtra("instrument_id", instrument != null ? instrument.getId() : null);
    }

    public static Intent createPaymentServiceIntent(android.content.Context context, String orderId, String storeId, java.math.BigDecimal amount,
            android.app.PendingIntent result, com.mirotra.customer.core.payment.models.PaymentInstrument instrument, Object card) {
        return createPaymentIntent(context, orderId, amount, null, result, instrument, null).putExtra("store_id", storeId);
    }

    /** Paying at the terminal (contactless), outside the app. */
    public static Intent createContactlessIntent(android.content.Context context, String orderId, String storeId) {
        return new Intent(PAYMENT_ACTION + "_NFC").setPackage(context.getPackageName()).putExtra("order_id", orderId);
    }

    private static final String PAYMENT_ACTION = "com.mirotra.customer.action.PAYMENT";

    /** The phone app, with the number ready to call. */
    public static void dial(Activity activity, String phone) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:" + phone)));
    }

    /** The store's menu on the main screen, the store made the current one; categoryId and vdId are not used there. */
    public static void openRestaurantMenu(Activity activity, String storeId, String categoryId, String vdId) {
        new SessionStorage(activity).setStoreId(storeId);
        activity.startActivity(new Intent(activity, MainActivity.class)
                .putExtra("extra_show_profile", DrawerItem.MENU.menuId)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    /** The cart: the order's, or with no order id the store's. */
    public static void openCart(Activity activity, String orderId, String storeId, boolean repeatOrder, String vdId, boolean openCheckout) {
        openOrder(activity, orderId != null ? "order_id" : "store_id", orderId != null ? orderId : storeId, repeatOrder, vdId, openCheckout);
    }

    /** The store's name, address, opening and menu on the main screen. */
    public static void openStoreInfo(Activity activity, String storeId, String tenantName, boolean fromOrder) {
        openRestaurantMenu(activity, storeId, "", null);
    }
}
