package com.mirotra.customer.core.homescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.compose.runtime.snapshots.Snapshot;
import androidx.compose.ui.graphics.AndroidImageBitmap_androidKt;
import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsOwnerKt;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mirotra.customer.core.auth.AppAccount;
import com.mirotra.customer.core.auth.network.dto.CustomerInfoDto;
import com.mirotra.customer.core.auth.network.dto.LoginResponse;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.network.misc.JsonUtils;
import com.mirotra.customer.core.homescreen.fragments.HomeScreenFragment;
import com.mirotra.customer.core.homescreen.models.HomeScreenListViewModel;
import com.mirotra.customer.core.homescreen.models.HomeScreenViewModelFactory;
import com.mirotra.customer.core.homescreen.models.ReviewLinksViewModel;
import com.mirotra.customer.core.homescreen.network.dto.HomeScreenListDto;
import com.mirotra.customer.core.main.activities.MainActivity;
import com.mirotra.customer.core.order.network.dtos.ReviewLinksDto;
import com.mirotra.customer.stub.AppTest;
import com.mirotra.customer.stub.Screen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The home screen in MainActivity, its tiles from the server stand-in. */
@Config(qualifiers = "w411dp-h2000dp")
public class HomeScreenTest extends AppTest {
    private MainActivity activity;

    @Test
    public void tilesAreDeduplicatedMergedAndArranged() throws Exception {
        signIn();
        int[] sent = {9, 9, 9, 9, 9, 4, 5, 2, 6, 3, 1};
        JsonArray containers = new JsonArray();
        for (int type : sent) {
            containers.add(container(type).deepCopy());
        }
        home().add("containers", containers);
        start();
        List<Integer> types = new ArrayList<>();
        for (HomeScreenListDto dto : listViewModel().getHomeScreenListLive().getValue()) {
            types.add(dto.containerType);
        }
        // news, new+popular, login, main store, points, small QR, categories
        assertEquals(List.of(9, 102, 103, 5, 1, 101, 6), types);
    }

    private void start() throws InterruptedException {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> listViewModel().getHomeScreenListLive().getValue() != null);
    }

    /** Runs the main looper until the condition holds: the server, pictures and QR code come from other threads. */
    private void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            // Compose's global snapshot observer stays bound to the first test's main looper: hand state changes on here.
            Snapshot.Companion.sendApplyNotifications();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue("condition not met in time, shown: " + (activity == null ? null : screen() + " " + listViewModel().getResultLive().getValue() + " " + listViewModel().getHomeScreenListLive().getValue()), condition.getAsBoolean());
    }

    private android.view.View root() {
        return activity.getWindow().getDecorView();
    }

    /** The texts of every Compose node of the home screen. */
    private List<String> screen() {
        List<String> texts = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeScreenFragment && fragment.getView() != null) {
                RootForTest compose = (RootForTest) ((ViewGroup) fragment.getView()).getChildAt(0);
                compose.measureAndLayoutForTest();
                for (SemanticsNode node : SemanticsOwnerKt.getAllSemanticsNodes(compose.getSemanticsOwner(), false, false)) {
                    List<?> nodeTexts = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getText());
                    if (nodeTexts != null) {
                        nodeTexts.forEach(text -> texts.add(text.toString()));
                    }
                }
            }
        }
        return texts;
    }

    private HomeScreenListViewModel listViewModel() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeScreenFragment) {
                return new ViewModelProvider(fragment, new HomeScreenViewModelFactory(activity, activity)).get(HomeScreenListViewModel.class);
            }
        }
        throw new AssertionError("no home screen");
    }

    private JsonObject home() {
        return server.data.getAsJsonObject("home");
    }

    private JsonObject container(int type) {
        for (JsonElement container : home().getAsJsonArray("containers")) {
            if (container.getAsJsonObject().get("containerType").getAsInt() == type) {
                return container.getAsJsonObject();
            }
        }
        throw new AssertionError("no container " + type);
    }

    private static JsonObject quantity(int qty, int bought) {
        JsonObject quantity = new JsonObject();
        quantity.addProperty("qty", qty);
        quantity.addProperty("boughQty", bought);
        return quantity;
    }

    private static ReviewLinksDto links(String name, String url) {
        return JsonUtils.getGson().fromJson("{\"links\":[{\"name\":\"" + name + "\",\"url\":\"" + url + "\"}]}", ReviewLinksDto.class);
    }

    /** Signs Anna in through the sign-in API and keeps her session on the device account. */
    private static void signIn() {
        CustomerInfoDto credentials = new CustomerInfoDto();
        credentials.email = "anna@example.com";
        credentials.password = "secret1";
        LoginResponse session = Application.getComponent().getApiComponent().login(credentials).toBlocking().value().result;
        AppAccount.addAccount(new Account(credentials.email, "com.yumasoft.ypos.rashensushen.customer"), session, RuntimeEnvironment.getApplication());
    }

    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), Map.of(DecodeHintType.PURE_BARCODE, true)).getText();
    }
}
