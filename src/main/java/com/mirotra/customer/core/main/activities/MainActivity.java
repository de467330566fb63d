/*
 * Hosts the customer app's main screen and decides which fragment is on show. In `onCreate`,
 * dependencies are injected and the navigation presenter supplies the first fragment. Back
 * presses, server errors and new intents then switch fragments or fall back to the home screen.
 * Calls for browse, store and cart presenters are passed on to whichever fragment is current, and
 * store data comes from loading the store for each store id that is emitted.
 */
package com.mirotra.customer.core.main.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.mirotra.customer.core.base.activities.BackHandler;
import com.mirotra.customer.core.base.activities.BaseNavDrawerActivity;
import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.mirotra.customer.core.browse.fragments.BrowseFragment;
import com.mirotra.customer.core.browse.injection.presenters.BrowsePresenter;
import com.mirotra.customer.core.common.Constants;
import com.mirotra.customer.core.common.analytics.yandex.YandexAnalytics;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.application.dependencies.AppComponent;
import com.mirotra.customer.core.common.fragments.DefaultFragment;
import com.mirotra.customer.core.common.fragments.MenuFragment;
import com.mirotra.customer.core.promo.fragments.PromoFragment;
import com.mirotra.customer.core.common.helpers.AppFlags;
import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.common.helpers.Navigator;
import com.mirotra.customer.core.common.helpers.TabletUtils;
import com.mirotra.customer.core.common.models.DrawerItem;
import com.mirotra.customer.core.common.network.errors.PosErrorContainer;
import com.mirotra.customer.core.common.network.misc.JsonUtils;
import com.mirotra.customer.core.common.storage.CacheStorage;
import com.mirotra.customer.core.common.storage.SessionStorage;
import com.mirotra.customer.core.common.utils.SdkInitializer;
import com.mirotra.customer.core.common.viewModels.MainViewModel;
import com.mirotra.customer.core.common.viewModels.MainViewModelFactory;
import com.mirotra.customer.core.history.adapters.HistoryAdapter;
import com.mirotra.customer.core.history.fragments.OrderHistoryFragment;
import com.mirotra.customer.core.homescreen.fragments.HomeScreenFragment;
import com.mirotra.customer.core.main.errors.StoreNotFoundException;
import com.mirotra.customer.core.order.presenters.CartPresenter;
import com.mirotra.customer.core.profile.fragments.ProfileFragment;
import com.mirotra.customer.core.promo.network.dto.PromoLessDto;
import com.mirotra.customer.core.store.entity.SearchFilter;
import com.mirotra.customer.core.store.fragments.StoreFragment;
import com.mirotra.customer.core.store.fragments.StoreMenuFragment;
import com.mirotra.customer.core.store.injection.presenter.StorePresenter;
import com.mirotra.customer.core.store.network.dtos.StoreFullDto;
import com.mirotra.customer.core.store.vo.MenuItemVo;
import com.yumasoft.ypos.rashensushen.customer.R;

import java.math.BigDecimal;

import browse.BrowseHost;
import cart.CartHost;
import errors.ErrorHandler;
import navigation.NavigationPresenter;
import observer.StoreObserver;
import options.CartItemOptions;
import repository.StoreRepository;
import rx.Single;

public class MainActivity extends BaseNavDrawerActivity implements HistoryAdapter.Listener, StoreObserver, CartHost, BackHandler, ErrorHandler, BrowseHost, StoreMenuFragment.MenuListener, PromoFragment.Listener {
    private static final String TAG = "MainActivity";

    /**
     * This field is filled by `MainActivityInjector` during `injectDependencies`, so it is null
     * until that has run in `onCreate`.
     */
    NavigationPresenter navigationPresenter;
    StoreRepository storeRepository;
    private StoreFullDto currentStore;
    private MainViewModel mainViewModel;


    @Override
    protected Fragment createFragment() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.main_a_without_toolbar;
    }

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    public void onServerError(PosErrorContainer errorContainer) {
        // On the browse or store screens only the drawer data is reloaded, while any other screen
        // is replaced by the home screen.
        if (isTopLevelFragment(getCurrentFragment())) {
            loadDrawerData();
        } else {
            loadHomeScreen();
        }
    }

    /**
     * A null or empty id throws at once instead of querying the repository. When this is called
     * inside `flatMap`, RxJava passes the exception on as `StoreNotFoundException` in the
     * subscriber's `onError`.
     */
    private static Single loadStore(String storeId) {
        if (TextUtils.isEmpty(storeId)) {
            throw new StoreNotFoundException();
        }

        return Application.getComponent().storeRepository().getStore(storeId);
    }

    private boolean isTopLevelFragment(Fragment currentFragment) {
        return currentFragment instanceof BrowseFragment || currentFragment instanceof StoreFragment;
    }

    @Override
    public Single observeStore() {
        // Each store id that is emitted is turned into a repository lookup for that store.
        return Application.getComponent().storeIdProvider().observeStoreId().flatMap(storeId -> loadStore(storeId));
    }

    /**
     * Only the first fragment is placed: when the container already holds a fragment, for example
     * one restored by the `FragmentManager`, the call does nothing. On tablets the fragment is
     * also recorded in `mainViewModel`, so that field must be set before this runs.
     */
    private void showFragment(Fragment fragment) {
        if (isDestroyed()) {
            return;
        }


        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentById(R.id.fragmentContainer) != null) {
            return;
        }

        if (TabletUtils.isTablet()) {
            mainViewModel.setCurrentFragment(fragment);
        }

        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragmentContainer, fragment);
        ft.commit();
    }

    /**
     * The fragment is added to the back stack, and the drawer is then refreshed to match the new
     * screen.
     */
    private void openFragment(Fragment fragment) {
        if (isDestroyed()) {
            return;
        }

        showContentFragment(fragment, true);
        loadDrawerData();
    }

    @Override
    public void handleBack() {
        if (TabletUtils.isTablet()) {
            Navigator.navigateBack(this);
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onStoreSelected(StoreFullDto store) {
        Navigator.openStore(this, store);
    }

    @Override
    public void onPromoSelected(PromoLessDto promo) {
        Navigator.openPromo(this, promo.couponId, promo.name);
    }

    /**
     * The back step runs first, so the filter goes to whichever fragment is current after it. The
     * filter travels as JSON under `"extra_search_filter"`, as if it were a
     * `REQUEST_SEARCH_FILTER` result.
     */
    public void applyFilterAndReturn(SearchFilter searchFilter) {
        onBackPressed();

        Intent data = new Intent();
        data.putExtra("extra_search_filter", JsonUtils.getGson().toJson(searchFilter));

        getCurrentFragment().onActivityResult(Constants.REQUEST_SEARCH_FILTER, RESULT_OK, data);
    }

    @Override
    public boolean isOnHistoryOrProfile() {
        Fragment currentFragment = getCurrentFragment();

        return (currentFragment instanceof OrderHistoryFragment || currentFragment instanceof ProfileFragment);
    }

    /**
     * The placeholder fragment is shown without a back-stack entry, so back cannot return to it.
     */
    void showDefaultFragment() {
        showContentFragment(DefaultFragment.newInstance(), false);
    }

    protected void injectDependencies(AppComponent component) {
        component.inject(this);
    }

    @Override
    public void onBackPressed() {
        // Each back press is first reported to `BaseFragment`.
        BaseFragment.onActivityBack(this);

        // With this flag set, the task moves to the background and no fragment navigation happens.
        if (AppFlags.minimizeOnBack) {
            moveTaskToBack(true);
            return;
        }
        final Fragment fragment = getCurrentFragment();

        if (fragment instanceof HomeScreenFragment) {
            finish();
        }

        // The current fragment may consume the back press itself
        if (fragment instanceof BaseFragment && ((BaseFragment) fragment).handleBackPressed()) {
            return;
        }

        // Pop a back stack entry if there is one, otherwise fall back to the home screen
        if (getSupportFragmentManager().getBackStackEntryCount() > 0 || (fragment != null && fragment.getChildFragmentManager().getBackStackEntryCount() > 0)) {
            // When the child stack has nothing to pop, top-level screens hand back to the default
            // activity behaviour and other screens go to the home screen.
            if (!fragment.getChildFragmentManager().popBackStackImmediate()) {
                if (isTopLevelFragment(fragment)) {
                    super.onBackPressed();
                } else {
                    loadHomeScreen();
                }
            }
        } else {
            // With no back stack, a top-level screen stays where it is and only the action bar is
            // refreshed.
            if (!isTopLevelFragment(fragment)) {
                loadHomeScreen();
            }
            updateActionBarState();
        }
    }

    @Override
    public void beforeSuperCreate() {
        // Applies the theme declared for the application to this activity.
        setTheme(getApplicationInfo().theme);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        new SessionStorage(getApplicationContext()).prepare();

        // Depending on the device type, either the default placeholder fragment is shown or bottom
        // navigation is set up.
        TabletUtils.runForDeviceType(this::showDefaultFragment, this::initializeBottomNavigation);

        injectDependencies(Application.getComponent());

        pinContainer = findViewById(R.id.pin_container);
        storeRepository = Application.getComponent().storeRepository();
        // `showFragment` reads this view model on tablets, so it is created before the initial
        // fragment is requested.
        mainViewModel = new ViewModelProvider(this, new MainViewModelFactory((Application) this.getApplication())).get(MainViewModel.class);

        new CacheStorage(getApplicationContext()).prepare();

        // This extra carries a drawer menu id, and `-1` means none was sent.
        int menuId = getIntent().getIntExtra("extra_show_profile", -1);
        navigationPresenter.getInitialFragment(menuId)
                .subscribe(
                        fragment -> {
                            showFragment((Fragment) fragment);
                        },
                        error -> Logger.logError((Throwable) error)
                );
        initializeSdks();

        // The launch intent is handled after the first fragment has been requested.
        Navigator.handleIntent(this, getIntent());

        YandexAnalytics.INSTANCE.initialize(this);

        requestPushPermission();
    }

    private void initializeSdks() {
        SdkInitializer.initialize();
    }

    @Override
    public BrowsePresenter getBrowsePresenter() {
        Fragment currentFragment = getCurrentFragment();
        BrowsePresenter presenter = null;
        if (currentFragment instanceof BrowseHost) {
            presenter = ((BrowseHost) currentFragment).getBrowsePresenter();
        }

        return presenter;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Navigator.handleIntent(this, intent);

        // Ids of `-1` or below are ignored, and so is an id that `DrawerItem` does not know. A
        // known id shows its fragment under the item's tag without a back-stack entry.
        int navMenuItemId = intent.getIntExtra("extra_show_profile", -1);
        if (navMenuItemId > -1) {
            DrawerItem item = DrawerItem.getByMenuId(navMenuItemId);
            if (item != null) {
                showTaggedFragment(item.optionsFragment.call(), item.tag, false);
            }
        }
    }

    @Override
    public void showDetailFragment() {
        showContentFragment(MenuFragment.newInstance(), true);
    }

    @Override
    public void onLinkClicked(String link, String linkName, Long couponId) {
        Navigator.openLink(this, link, linkName, couponId);
    }

    @Override
    public StorePresenter getStorePresenter() {
        StorePresenter presenter = null;
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof StoreFragment) {
            presenter = ((StoreFragment) currentFragment).getStorePresenter();
        }

        return presenter;
    }

    @Override
    public CartPresenter getOrderPresenter() {
        if (getCurrentFragment() instanceof CartHost) {
            return ((CartHost) getCurrentFragment()).getOrderPresenter();
        }
        return null;
    }

    @Override
    public void onMenuItemAdded(MenuItemVo menuItemLess, BigDecimal historicPrice, CartItemOptions itemOptions, String targetServiceMode, String itemNote) {
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof StoreMenuFragment.MenuListener) {
            ((StoreMenuFragment.MenuListener) currentFragment).onMenuItemAdded(menuItemLess, historicPrice, itemOptions, targetServiceMode, itemNote);
        }
    }

    @Override
    public String getStoreName() {
        // Returns null while no store has been set.
        return (currentStore != null) ? currentStore.name : null;
    }

    private void loadHomeScreen() {
        // Errors are logged only, so the current screen stays in place.
        navigationPresenter.getHomeFragment().subscribe(
                fragment -> openFragment((Fragment) fragment),
                error -> Logger.logError((Throwable) error)
        );
    }

    private void requestPushPermission() {
        // The permission exists only on Android 13 and later. The prompt is shown only when the
        // permission is not granted and this is the first check. The flag is cleared after any
        // check, so later launches never prompt again. The request code is `1`.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            SharedPreferences pref = getSharedPreferences("push_permission_is_first_request", MODE_PRIVATE);
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) && pref.getBoolean("push_permission_is_first_request", true)) {
                requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
                Logger.info(TAG, "Request push permission");
            }
            pref.edit().putBoolean("push_permission_is_first_request", false).apply();
        }
    }
}
