/*
 * Tests ScanningBarcodeActivity for store-1. Each test opens the activity, waits for the store
 * name, and advances the main looper 3 s so the first scan is accepted. scan passes a decoded
 * EAN-13 result straight to the activity's private barcodeCallback through reflection, in place of
 * the camera. The tests check the cart count on the cart button, the scanned-item list, the
 * 3-second gap between accepted scans, the flash toggle, the screens the buttons open, and the
 * message for a denied camera permission.
 */
package com.mirotra.customer.core.store.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.mirotra.customer.core.common.storage.SessionStorage;
import com.mirotra.customer.core.main.activities.MainActivity;
import com.mirotra.customer.stub.AppTest;
import com.yumasoft.ypos.rashensushen.customer.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;

public class ScanningBarcodeActivityTest extends AppTest {
    private static final String GREEN_TEA = "4600000000017";
    /**
     * Scanning this code once takes the cart count from 0 to 2.
     */
    private static final String MISO_SOUP_TWO = "4600000000024";

    /**
     * Rebuilt before every test by openScanner.
     */
    private ScanningBarcodeActivity activity;

    @Before
    public void openScanner() throws Exception {
        activity = Robolectric.buildActivity(ScanningBarcodeActivity.class,
                new Intent().putExtra("extra_store_id", "store-1")).setup().get();
        // The store name loads asynchronously; until it is shown the activity has not finished
        // loading the store.
        waitFor(() -> text(R.id.storeNameText).length() > 0);
        // The scanner takes a code 3 seconds after the last one it took (the first one counted from boot).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The camera's part: a decoded barcode handed to the activity's callback. */
    private void scan(String code) throws Exception {
        // barcodeCallback is private, so reflection reads it to feed results without a camera.
        Field callback = ScanningBarcodeActivity.class.getDeclaredField("barcodeCallback");
        callback.setAccessible(true);
        ((BarcodeCallback) callback.get(activity)).barcodeResult(
                new BarcodeResult(new Result(code, null, null, BarcodeFormat.EAN_13), null));
    }

    private int rows() {
        RecyclerView list = activity.findViewById(R.id.itemsList);
        // The adapter may be unset before the first scan, which counts as zero rows.
        return list.getAdapter() != null ? list.getAdapter().getItemCount() : 0;
    }

    @Test
    public void scannedBarcodeAddsItsMenuItemToTheCart() throws Exception {
        assertEquals("Cart (0)", text(R.id.cartButton));
        scan(MISO_SOUP_TWO);
        waitFor(() -> rows() == 1);
        assertEquals("Item added to the cart", text(R.id.messageText));
        // A single row yet "Cart (2)": this code adds two to the count.
        assertEquals("Cart (2)", text(R.id.cartButton));

        // Moving 3 s on opens the gap again, so the next scan is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // An unknown code only shows a message and leaves the one row in place.
        scan("4699999999999");
        waitFor(() -> text(R.id.messageText).equals("No item found for this barcode"));
        assertEquals(1, rows());
    }

    @Test
    public void scansWithinThreeSecondsOfTheLastAreIgnored() throws Exception {
        scan(GREEN_TEA);
        waitFor(() -> text(R.id.cartButton).equals("Cart (1)"));
        // This scan comes at 0 s after the accepted one, so it is ignored.
        scan(GREEN_TEA);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Cart (1)", text(R.id.cartButton));

        // 1 s plus 2 s makes 3 s since the last accepted scan, so the next scan counts and the
        // cart reaches 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        scan(GREEN_TEA);
        waitFor(() -> text(R.id.cartButton).equals("Cart (2)"));
    }

    @Test
    public void removingAScannedLineTakesItOutOfTheCart() throws Exception {
        scan(GREEN_TEA);
        waitFor(() -> rows() == 1);
        RecyclerView list = activity.findViewById(R.id.itemsList);
        // Measuring and laying out the list makes it create a child row that can be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).findViewById(R.id.scannedItemRemove).performClick();
        // Removal is checked straight after the click, with no waiting.
        assertEquals(0, rows());
        assertEquals("Cart (0)", text(R.id.cartButton));
        assertEquals("Item removed from the cart", text(R.id.messageText));
    }

    @Test
    public void flashButtonTurnsTheFlashlightOnAndOff() {
        android.widget.ImageButton flash = activity.findViewById(R.id.flashButton);
        // The first click turns the flash on, and the button then shows the ic_flashlight_off
        // icon; a second click swaps it back.
        flash.performClick();
        assertEquals(R.drawable.ic_flashlight_off, shadowOf(flash.getDrawable()).getCreatedFromResId());
        flash.performClick();
        assertEquals(R.drawable.ic_flashlight_on, shadowOf(flash.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void cartButtonOpensTheStoresCart() {
        activity.findViewById(R.id.cartButton).performClick();
        // The cart button opens OrderActivity for store-1 through its "store_id" extra.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.mirotra.customer.core.order.activities.OrderActivity", opened.getComponent().getClassName());
        assertEquals("store-1", opened.getStringExtra("store_id"));
    }

    @Test
    public void menuButtonAndStoreHeaderOpenTheStoresMenu() {
        // The session store is set to store-2 first, so the check below shows that the menu button
        // sets it back to store-1.
        new SessionStorage(activity).setStoreId("store-2");
        ((Button) activity.findViewById(R.id.menuButton)).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // MainActivity is asked for screen 1 through the "extra_show_profile" extra.
        assertEquals(1, opened.getIntExtra("extra_show_profile", -1));
        assertEquals("store-1", new SessionStorage(activity).getStoreId());

        // The store header also opens MainActivity.
        activity.findViewById(R.id.storeHeader).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deniedCameraPermissionIsShown() {
        // Setup has already requested the camera permission, so the test answers that request with
        // a denial.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(java.util.Arrays.asList(request.requestedPermissions).contains(Manifest.permission.CAMERA));
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Camera permission is not granted", text(R.id.messageText));
    }
}
