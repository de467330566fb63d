package com.mirotra.customer.core.homescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import androidx.compose.ui.graphics.AndroidImageBitmap_androidKt;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.homescreen.models.HomeScreenListViewModel;
import com.mirotra.customer.core.store.activities.ScanningBarcodeActivity;
import com.mirotra.customer.stub.Screen;
import com.yumasoft.ypos.rashensushen.customer.R;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** A signed-in customer's home screen (a JVM of its own: Compose recomposes only in a JVM's first drawing test). */
public class HomeScreenCustomerTest extends HomeScreens {

    /**
     * Signed in from the guest's home screen: points, the card's QR code and number, the tile pictures, the unread
     * messages count; the bar opens the drawer, Scan QR the scanner.
     */
    @Test
    public void customerSeesPointsCardImagesAndUnreadCount() throws Exception {
        start("Log in");
        signIn();
        controller.pause().resume(); // back from the sign-in screen
        await(() -> screen().contains("7700012345"));
        HomeScreenListViewModel tiles = listViewModel();
        await(() -> tiles.getQrLive().getValue() != null && tiles.getNewAndPopularLive().getValue() != null
                && tiles.getMainStoreLive().getValue() != null && screen().contains("2")
                && !Application.getInstance().getSession().getCurrentMainStoreId().isEmpty()); // the tenant, loaded by the drawer
        List<String> shown = screen();
        assertTrue(shown.toString(), shown.containsAll(List.of("Home", "Points", "290", "Scan QR", "New", "Popular")));
        assertFalse(shown.contains("Log in"));
        Bitmap qr = AndroidImageBitmap_androidKt.asAndroidBitmap(tiles.getQrLive().getValue());
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        assertEquals("cardapp://c/7700012345", new QRCodeReader().decode(image, Map.of(DecodeHintType.PURE_BARCODE, true)).getText());
        assertEquals(2, tiles.getNewAndPopularLive().getValue().size());

        assertTrue(Screen.click(root(), "Navigation Icon"));
        await(() -> Screen.texts(activity.findViewById(R.id.left_drawer)).contains("Profile"));

        assertTrue(Screen.click(root(), "Scan QR"));
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanningBarcodeActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("store-1", scan.getStringExtra("extra_store_id"));
    }
}
