package com.mirotra.customer.core.homescreen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.os.Looper;
import android.view.View;

import androidx.compose.runtime.snapshots.Snapshot;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mirotra.customer.core.auth.AppAccount;
import com.mirotra.customer.core.auth.network.dto.CustomerInfoDto;
import com.mirotra.customer.core.auth.network.dto.LoginResponse;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.homescreen.fragments.HomeScreenFragment;
import com.mirotra.customer.core.homescreen.models.HomeScreenListViewModel;
import com.mirotra.customer.core.homescreen.models.HomeScreenViewModelFactory;
import com.mirotra.customer.core.main.activities.MainActivity;
import com.mirotra.customer.stub.AppTest;
import com.mirotra.customer.stub.Screen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The home screen in MainActivity, its tiles from the server stand-in: what the home screen tests share. */
@Config(qualifiers = "w411dp-h2000dp")
public abstract class HomeScreens extends AppTest {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    /** Starts MainActivity and waits until its home screen shows the given text. */
    protected void start(String shown) throws InterruptedException {
        start(() -> screen().contains(shown));
    }

    protected void start(BooleanSupplier ready) throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        await(ready);
    }

    /** Runs the main looper until the condition holds: the server, pictures and QR code come from other threads. */
    protected void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            // Compose's global snapshot observer stays bound to the first test's main looper: hand state changes on here.
            Snapshot.Companion.sendApplyNotifications();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue("condition not met in time, shown: " + screen(), condition.getAsBoolean());
    }

    protected View root() {
        return home().getView();
    }

    /** The texts the home screen shows. */
    protected List<String> screen() {
        return home() == null || root() == null ? List.of() : Screen.texts(root());
    }

    private Fragment home() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeScreenFragment) {
                return fragment;
            }
        }
        return null;
    }

    protected HomeScreenListViewModel listViewModel() {
        return new ViewModelProvider(home(), new HomeScreenViewModelFactory(activity, activity)).get(HomeScreenListViewModel.class);
    }

    protected JsonObject seed() {
        return server.data.getAsJsonObject("home");
    }

    protected JsonObject container(int type) {
        for (JsonElement container : seed().getAsJsonArray("containers")) {
            if (container.getAsJsonObject().get("containerType").getAsInt() == type) {
                return container.getAsJsonObject();
            }
        }
        throw new AssertionError("no container " + type);
    }

    /** Signs Anna in through the sign-in API and keeps her session on the device account. */
    protected static void signIn() {
        CustomerInfoDto credentials = new CustomerInfoDto();
        credentials.email = "anna@example.com";
        credentials.password = "secret1";
        LoginResponse session = Application.getComponent().getApiComponent().login(credentials).toBlocking().value().result;
        AppAccount.addAccount(new Account(credentials.email, "com.yumasoft.ypos.rashensushen.customer"), session, RuntimeEnvironment.getApplication());
    }
}
