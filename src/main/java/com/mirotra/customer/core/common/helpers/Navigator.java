package com.mirotra.customer.core.common.helpers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.mirotra.customer.core.base.activities.BaseActivity;
import com.mirotra.customer.core.common.fragments.PromoFragment;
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
    // Named, not referenced: the order screen joins the build with the cart issue.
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

    // --- cart issue ---
    /** The phone app, with the number ready to call. */
    public static void dial(Activity activity, String phone) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:" + phone)));
    }
}
