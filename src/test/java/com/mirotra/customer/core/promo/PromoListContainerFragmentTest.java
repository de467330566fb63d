package com.mirotra.customer.core.promo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Looper;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.mirotra.customer.core.base.activities.BaseActivity;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.promo.fragments.PromoListContainerFragment;
import com.mirotra.customer.stub.server.StubServer;
import com.yumasoft.ypos.rashensushen.customer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PromoListContainerFragmentTest {

    private static BaseActivity open(boolean selectPersonal) {
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class);
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        BaseActivity activity = controller.setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, PromoListContainerFragment.newInstance(selectPersonal)).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void logIn() {
        AccountManager manager = AccountManager.get(Application.getContext());
        Account account = new Account("anna@example.com", "com.yumasoft.ypos.rashensushen.customer");
        manager.addAccountExplicitly(account, null, null);
        manager.setUserData(account, "user_data_refresh_token", "token");
    }

    /** Logged in, the personal tab is there and opens first when asked for. */
    @Test
    public void loggedInShowsThePersonalTabAndSelectsIt() throws Exception {
        StubServer.start();
        logIn();
        BaseActivity activity = open(true);
        TabLayout tabs = activity.findViewById(R.id.container_tabs);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(2, tabs.getTabCount());
        assertEquals("Personal", tabs.getTabAt(1).getText().toString());
        assertEquals(1, ((ViewPager2) activity.findViewById(R.id.container_pager)).getCurrentItem());
    }

    /** Without login, or in guest mode, only the general list shows. */
    @Test
    public void personalTabHiddenWhenLoggedOutOrGuest() throws Exception {
        StubServer.start();
        BaseActivity activity = open(true);
        assertEquals(View.GONE, activity.findViewById(R.id.container_tabs).getVisibility());
        assertEquals(0, ((ViewPager2) activity.findViewById(R.id.container_pager)).getCurrentItem());

        logIn();
        Application.getContext().getSharedPreferences("app_settings", 0).edit().putBoolean("guest_mode", true).commit();
        BaseActivity guest = open(false);
        assertEquals(View.GONE, guest.findViewById(R.id.container_tabs).getVisibility());
    }
}
