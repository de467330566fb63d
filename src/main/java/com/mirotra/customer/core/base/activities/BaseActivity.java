package com.mirotra.customer.core.base.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mirotra.customer.core.common.helpers.ActivityUtils;
import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.common.network.errors.PosErrorContainer;
import com.mirotra.customer.core.pin.ui.PinKeyboardView;
import com.mirotra.customer.core.pin.ui.PinScreen;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.AppFlags;
import com.yumasoft.ypos.rashensushen.customer.R;

import java.util.List;
import java.util.Objects;
import androidx.lifecycle.SavedStateHandle;

/**
 * Base of the app's screens: sets the layout, shows the first fragment and swaps content fragments
 * in R.id.fragmentHolder.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected View pinContainer;
    protected View passcodeContainer;

    /** 0 for a screen that sets its layout itself. */
    protected int getLayoutResId() {
        return 0;
    }

    protected String getScreenName() {
        return getScreenTag();
    }

    /**
     * The fragment shown when the screen is first created; null shows none.
     */
    protected Fragment createFragment() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(getScreenName(), "onCreate");
        if (getLayoutResId() != 0) {
            setContentView(getLayoutResId());
            coverFirstScreen(findViewById(R.id.fragmentContainer), findViewById(R.id.fragmentHolder));
        }
        if (shouldShowToolbar()) {
            initializeToolbarOrDrawer();
        }
        Fragment fragment = savedInstanceState == null ? createFragment() : null;
        if (fragment != null) {
            showContentFragment(fragment, false);
        }
    }

    /**
     * The fragment added last, the one on top.
     */
    public Fragment getCurrentFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }

    public void showContentFragment(Fragment fragment, boolean addToBackStack) {
        showTaggedFragment(fragment, fragment.getClass().getSimpleName(), addToBackStack);
    }

    /**
     * A content screen in the holder stacked over the first screen (fragmentContainer) is the only one drawn and
     * touched; the first screen shows again once the holder is empty.
     */
    private static void coverFirstScreen(View first, View holder) {
        if (first == null || holder == null || holder.getParent() != first.getParent()) {
            return;
        }
        ((ViewGroup) holder).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                first.setVisibility(View.GONE);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                // The view being removed may still be counted.
                if (((ViewGroup) parent).getChildCount() == (((ViewGroup) parent).indexOfChild(child) < 0 ? 0 : 1)) {
                    first.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /** The first screen asked for again (same class and arguments) empties the holder, so that it shows alone. */
    public void showTaggedFragment(Fragment fragment, String tag, boolean addToBackStack) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment first = fm.findFragmentById(R.id.fragmentContainer);
        if (first != null && first.getClass() == fragment.getClass() && sameArguments(first.getArguments(), fragment.getArguments())) {
            fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            Fragment content = fm.findFragmentById(R.id.fragmentHolder);
            if (content != null) {
                fm.beginTransaction().remove(content).commitNowAllowingStateLoss();
            }
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction()
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
                .replace(R.id.fragmentHolder, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    private static boolean sameArguments(Bundle a, Bundle b) {
        Bundle x = a != null ? a : Bundle.EMPTY;
        Bundle y = b != null ? b : Bundle.EMPTY;
        if (!x.keySet().equals(y.keySet())) {
            return false;
        }
        for (String key : x.keySet()) {
            if (!Objects.equals(x.get(key), y.get(key))) {
                return false;
            }
        }
        return true;
    }

    public void addFragmentReplace(Fragment fragment, String tag, boolean addToBackStack) {
        showTaggedFragment(fragment, tag, addToBackStack);
    }

    /**
     * Shows the menu of the given order in the host's content holder.
     */
    public void openMenuFragment(Fragment fragment, String tag, boolean addToBackStack, String orderId, FragmentActivity host) {
        Bundle arguments = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
        arguments.putString("order_id", orderId);
        fragment.setArguments(arguments);
        ((BaseActivity) host).showTaggedFragment(fragment, tag, addToBackStack);
    }

    public void startScreen(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public void initializeToolbarOrDrawer() {
        Toolbar toolbar = findViewById(R.id.app_toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    /**
     * Puts a custom view in the toolbar; screens with a toolbar override it.
     */
    public void addToolbarButton(View view) {
    }

    /**
     * Called when the session gets locked until the PIN is entered.
     */
    public void onSessionLocked() {
        Logger.info(getScreenName(), "session locked");
    }

    /**
     * Called when the PIN screen in layoutId has taken the right PIN.
     */
    public void onPinScreenShown(PinScreen pinScreen, int layoutId) {
        if (passcodeContainer != null) {
            passcodeContainer.setVisibility(View.GONE);
        }
    }

    /** Shows the fragment in place of the current one; back brings the current one back. */
    public void replaceFragment(Fragment fragment) {
        showContentFragment(fragment, true);
    }

    /**
     * Adds the fragment over the current one, under the back-stack name, with the given animations. The current one
     * is paused under it and resumes when it shows again.
     */
    public void addFragmentWithAnimation(Fragment fragment, String backStackName, int enterAnim, int exitAnim) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(enterAnim, exitAnim, enterAnim, exitAnim)
                .add(R.id.fragmentHolder, fragment, fragment.getClass().getSimpleName());
        Fragment current = getCurrentFragment();
        if (current != null) {
            transaction.setMaxLifecycle(current, androidx.lifecycle.Lifecycle.State.STARTED);
        }
        transaction.addToBackStack(backStackName).commitAllowingStateLoss();
    }

    /** Puts the fragment on the back stack, adding it unless it is already shown (e.g. as a dialog). */
    public void addFragmentToBackStack(Fragment fragment) {
        getSupportFragmentManager().executePendingTransactions();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!fragment.isAdded()) {
            transaction.add(R.id.fragmentHolder, fragment, fragment.getClass().getSimpleName());
        }
        transaction.addToBackStack(fragment.getClass().getSimpleName()).commitAllowingStateLoss();
    }

    public void showDialogFragment(DialogFragment dialog) {
        dialog.show(getSupportFragmentManager(), dialog.getClass().getSimpleName());
    }

    /** Shows the server's error; without one, that the user is signed out. */
    public void onServerError(PosErrorContainer errorContainer) {
        showDialogFragment(ActivityUtils.buildErrorFragment(this,
                errorContainer != null ? errorContainer.getMessage() : getString(R.string.auth_signed_out)));
    }

    /** Whether the layout's toolbar (R.id.app_toolbar) is the screen's action bar. */
    protected boolean shouldShowToolbar() {
        return false;
    }

    public void replaceFragment(Fragment fragment, boolean addToBackStack) {
        showContentFragment(fragment, addToBackStack);
    }

    public void setNavigationIcon(int iconRes) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(iconRes);
        }
    }

    public void showHomeButton() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public void hideHomeButton() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }

    public void hideKeyboard() {
        com.mirotra.customer.core.base.fragments.BaseFragment.hideKeyboard(this);
    }

    public void presentDialog(android.app.Dialog dialog) {
        dialog.show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

    /** The screen's view models taking (Application, SavedStateHandle) get the saved state, seeded with the intent's extras. */
    @Override
    public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return savedStateFactory(getApplication(), super.getDefaultViewModelProviderFactory());
    }

    /** Makes view models with an (Application, SavedStateHandle) constructor with those; others with the base factory. */
    public static androidx.lifecycle.ViewModelProvider.Factory savedStateFactory(android.app.Application application,
                                                                                 androidx.lifecycle.ViewModelProvider.Factory base) {
        return new androidx.lifecycle.ViewModelProvider.Factory() {
            @Override
            public <T extends androidx.lifecycle.ViewModel> T create(Class<T> type, androidx.lifecycle.viewmodel.CreationExtras extras) {
                java.lang.reflect.Constructor<T> constructor;
                try {
                    constructor = type.getConstructor(android.app.Application.class, SavedStateHandle.class);
                } catch (NoSuchMethodException e) {
                    return base.create(type, extras);
                }
                try {
                    return constructor.newInstance(application, androidx.lifecycle.SavedStateHandleSupport.createSavedStateHandle(extras));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }

    /** True for screens whose Back leaves them (a screen opened over another), not the app's root screens. */
    public boolean isBackEnabled() {
        return false;
    }

    protected String getScreenTag() {
        return getClass().getSimpleName();
    }

    /** The right PIN was typed on the screen's own keyboard. */
    protected void onPinSuccess(PinKeyboardView keyboard, int orientation) {
    }

    /** A locked session shows the PIN screen in the passcode container. */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppFlags.pinRequested && passcodeContainer instanceof ViewGroup && !passcodeContainer.isShown() && Application.isPinLockEnabled()) {
            new PinScreen().show(this, (ViewGroup) passcodeContainer);
        }
    }
}
