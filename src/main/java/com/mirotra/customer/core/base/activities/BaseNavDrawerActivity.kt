/*
 * Provides a base activity that sets up a side navigation drawer, a toolbar and, on tablets, a
 * Compose bottom navigation bar, and sends navigation choices either to fragments in this activity
 * or to other screens. onCreate calls beforeSuperCreate, then the superclass, then
 * initializeToolbarOrDrawer, which runs setupDrawer when a toolbar has been set. setupDrawer
 * builds the NavAdapter and ActionBarDrawerToggle and starts loadDrawerData, which fills the
 * adapter from three zipped Rx requests. NavViewModel holds the bottom bar's state: fragment
 * changes are pushed into it with onFragmentChanged, and its fragment events come back through
 * navigateToFragment. Drawer picks go through selectNavItem and can be delayed by DELAY_MS so the
 * drawer can close first.
 */
package com.mirotra.customer.core.base.activities

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mirotra.customer.core.auth.AppAccount
import com.mirotra.customer.core.base.fragments.BaseFragment
import com.mirotra.customer.core.common.WeekTimeConstants
import com.mirotra.customer.core.common.adapters.NavAdapter
import com.mirotra.customer.core.common.application.Application
import com.mirotra.customer.core.common.helpers.ActivityUtils
import com.mirotra.customer.core.common.helpers.AppFlags
import com.mirotra.customer.core.common.helpers.Logger
import com.mirotra.customer.core.common.helpers.Navigator
import com.mirotra.customer.core.common.helpers.TabletUtils
import com.mirotra.customer.core.common.helpers.ThemeUtils
import com.mirotra.customer.core.common.models.DrawerItem
import com.mirotra.customer.core.common.models.NavDestination
import com.mirotra.customer.core.common.storage.SessionStorage
import com.mirotra.customer.core.common.storage.SettingsStorage
import com.mirotra.customer.core.common.viewModels.NavViewModel
import com.mirotra.customer.core.common.viewModels.NavViewModelFactory
import com.mirotra.customer.core.common.views.BottomNavigationBar
import com.mirotra.customer.core.main.activities.MainActivity
import com.mirotra.customer.core.order.fragments.OrderFragment
import com.mirotra.customer.core.pin.ui.PinScreen
import com.mirotra.customer.core.store.fragments.StoreFragment
import com.mirotra.customer.core.store.network.dtos.RegionDto
import com.mirotra.customer.core.store.network.dtos.TenantFullDto
import com.yumasoft.ypos.rashensushen.customer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import rx.Single
import rx.android.schedulers.AndroidSchedulers

/**
 * Subclasses hand over drawer views and flags through the protected setters. isMainActivity
 * decides whether a choice swaps fragments in place or opens another screen.
 */
abstract class BaseNavDrawerActivity : BaseActivity() {

    private var leftDrawerList: RecyclerView? = null

    private var leftDrawerLayout: FrameLayout? = null

    private var drawerToggle: ActionBarDrawerToggle? = null

    private var navAdapter: NavAdapter? = null

    private var drawerLayout: DrawerLayout? = null

    private var composeView: ComposeView? = null

    private var toolbar: Toolbar? = null

    /**
     * When false, the exit animations in addFragment, addFragmentWithAnim and replaceFragment are
     * set to 0, while the enter animations stay.
     */
    private var animate = true

    /**
     * The viewModels delegate scopes it to this activity, so its state survives configuration
     * changes.
     */
    private val navViewModel: NavViewModel by viewModels {
        NavViewModelFactory(application)
    }

    /**
     * Read by onResume and setupDrawer: the bottom bar is only set up when this is true and the
     * device is a tablet.
     */
    private var navDrawerEnabled = true

    private val settingsStorage: SettingsStorage by lazy { SettingsStorage(this) }

    private val sessionStorage: SessionStorage by lazy { SessionStorage(this) }

    /**
     * Looked up by fragment tag in navigateToFragment. On MainActivity, a miss sends the choice
     * through the per-destination branches, and a hit replaces fragmentHolder directly.
     */
    private val fragmentCache = mutableMapOf<String, Fragment>()

    private val isMainActivity: Boolean
        get() = this is MainActivity


    /**
     * Updates the state of the ActionBar based on the current fragment and drawer state.
     */
    fun updateActionBarState() {
        // There is nothing to adjust until setupDrawer has built the toggle.
        drawerToggle ?: return
        // While any entry sits on the activity's back stack or the current fragment's child back
        // stack, the indicator is left untouched, so the stacked screen keeps its own arrow.
        if (supportFragmentManager.backStackEntryCount > 0 || getCurrentFragment().childFragmentManager.backStackEntryCount > 0) {
            return
        }
        if (TabletUtils.isTablet()) {
            // On tablets the hamburger is hidden when a main store id is set or this activity is
            // the task root; otherwise only the Up arrow is turned on.
            if (!Application.getComponent().getTenantProvider().getMainStoreId().isNullOrEmpty() || isTaskRoot) {
                drawerToggle?.setDrawerIndicatorEnabled(false)
                supportActionBar?.setDisplayHomeAsUpEnabled(false)
            } else {
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
            }
        } else {
            // On phones only MainActivity shows the drawer indicator.
            drawerToggle?.setDrawerIndicatorEnabled(isMainActivity)
        }
    }


    @Composable
    fun setBottomNavView(viewModel: NavViewModel) {
        // Starts from an empty list and recomposes each time the destinations LiveData emits.
        val items by viewModel.getDestinations().observeAsState(emptyList())
        BottomNavigationBar(
            viewModel,
            items
        ) { index ->
            val destination = NavDestination.fromIndex(index)
            // Profile and messages need a signed-in account; when AppAccount has none, the login
            // screen opens instead of switching tabs.
            val requiresLogin =
                (destination == NavDestination.PROFILE || destination == NavDestination.MESSAGES) && AppAccount.getAccount(this) == null

            if (requiresLogin) {
                Navigator.openLogin(this)
            } else {
                // The position passed is the destination's place in the current items list, or -1
                // when the list doesn't contain it.
                viewModel.selectDestination(destination!!, items.indexOf(destination))
            }
        }
    }


    /**
     * Adds on top of whatever the container already holds, with the simple class name as tag and
     * back-stack name. commitAllowingStateLoss doesn't throw after onSaveInstanceState, but such a
     * change can be lost on restore.
     */
    protected fun addFragment(fm: FragmentManager, fragment: Fragment, id: Int, isBackStack: Boolean) {
        val transaction = fm.beginTransaction()
        transaction.setCustomAnimations(
            R.anim.fade_in, if (animate) R.anim.fade_out else 0,
            R.anim.fade_in, if (animate) R.anim.fade_out else 0
        )
        transaction.add(id, fragment, fragment.javaClass.simpleName)
        if (isBackStack) {
            transaction.addToBackStack(fragment.javaClass.simpleName)
        }
        transaction.commitAllowingStateLoss()
    }

    /**
     * Same as addFragment, but with caller-given animations; exitAnim is replaced by 0 when
     * animations are off.
     */
    protected fun addFragmentWithAnim(
        fm: FragmentManager,
        fragment: Fragment,
        id: Int,
        isBackStack: Boolean,
        enterAnim: Int,
        exitAnim: Int
    ) {
        val transaction = fm.beginTransaction()
        transaction.setCustomAnimations(
            enterAnim, if (animate) exitAnim else 0,
            enterAnim, if (animate) exitAnim else 0
        )
        transaction.add(id, fragment, fragment.javaClass.simpleName)
        if (isBackStack) {
            transaction.addToBackStack(fragment.javaClass.simpleName)
        }
        transaction.commitAllowingStateLoss()
    }

    /**
     * Hook run in onCreate before super.onCreate, so overrides act before any base setup.
     */
    open fun beforeSuperCreate() {}

    protected fun getNavAdapter(): NavAdapter? {
        return navAdapter
    }

    protected fun getLeftDrawerLayout(): FrameLayout? {
        return leftDrawerLayout
    }

    protected fun getLeftDrawerList(): RecyclerView? {
        return leftDrawerList
    }

    protected fun getDrawerToggle(): ActionBarDrawerToggle? {
        return drawerToggle
    }

    protected fun isNavDrawerEnabled(): Boolean {
        return navDrawerEnabled
    }

    protected fun isAnimated(): Boolean {
        return animate
    }

    fun getToolbar(): Toolbar? {
        return toolbar
    }

    fun hideComposeView() {
        composeView?.visibility = View.GONE
    }

    override fun getLayoutResId(): Int {
        return R.layout.main_a
    }

    /**
     * Initializes the bottom navigation view if applicable.
     */
    open fun initializeBottomNavigation() {
        // Destinations are refreshed before the current fragment is checked against them.
        navViewModel.refresh()
        val currentFragment = getCurrentFragment()
        composeView = findViewById(R.id.compose_view)

        // The bar, the badge observer, the back-stack listener and the event observer are
        // installed only when a current fragment exists and the view model says it should show the
        // bar.
        if (currentFragment != null && navViewModel.shouldShowBottomNav(currentFragment)) {
            showComposeView()
            composeView?.setContent {
                setBottomNavView(navViewModel)
            }
            // Each badge count change resets the Compose content, so the bar is rebuilt with the
            // new count.
            navViewModel.getBadgeCount().observe(this) {
                composeView?.setContent {
                    setBottomNavView(navViewModel)
                }
            }

            // Observe fragment changes
            supportFragmentManager.addOnBackStackChangedListener {
                getCurrentFragment()?.let {
                    navViewModel.onFragmentChanged(it)
                }
            }

            // Observe fragment events
            navViewModel.getFragmentEvent().observe(this) { event ->
                event?.getContentIfNotHandled()?.let { fragment ->
                    navViewModel.getSelectedDestination().value?.let { destination ->
                        navigateToFragment(fragment, destination)
                    }
                }
            }

            // Seeds the view model with the starting fragment, because the back-stack listener
            // only fires on later changes.
            navViewModel.onFragmentChanged(currentFragment)
        }
    }

    fun selectNavItem(item: DrawerItem, animated: Boolean) {
        drawerLayout?.closeDrawer(leftDrawerLayout!!)
        // This fragment is created only to report the change; selectNavDrawerItem creates the one
        // actually shown by calling optionsFragment again.
        val optionsFragment = item.optionsFragment.call()
        navViewModel.onFragmentChanged(optionsFragment)

        val currentFragment = getCurrentFragment()

        // With no current fragment, nothing is selected.
        currentFragment?.let {
            // если мы на стор фрагменте и кликаем на меню выходим
            if (it is StoreFragment && item.tag == "menu") return
            // если мы на меню и кликаем опять на меню выходим
            if (it.tag != null && it.tag == DrawerItem.MENU.tag) {
                // Precondition: a fragment tagged with DrawerItem.MENU.tag must be a
                // StoreFragment, or this cast throws. Picking its shown child does nothing; any
                // other pick is scheduled.
                val host = it as StoreFragment
                if (host.getCurrentChildFragment() != null) {
                    val currentChildFragment = host.getCurrentChildFragment()
                    if (currentChildFragment!!.tag != null && item.tag == currentChildFragment.tag) return
                    scheduleItemSelection(item, animated)
                    return
                }
            }

            // если мы на другом фрагменте, переходим
            if (it.tag == null || it.tag != item.tag) {
                // Re-picking the item already shown is ignored, and a null tag always counts as
                // different.
                scheduleItemSelection(item, animated)
            }
        }
    }

    fun openNavDrawer() {
        drawerLayout?.openDrawer(Gravity.START)
    }

    fun updateDrawerLockMode(lockMode: Int) {
        // Tablets ignore lockMode: there the drawer is always locked closed and the hamburger
        // hidden.
        if (TabletUtils.isTablet()) {
            drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            drawerToggle?.setDrawerIndicatorEnabled(false)
        } else {
            drawerLayout?.setDrawerLockMode(lockMode)
        }
    }

    private fun scheduleItemSelection(item: DrawerItem, animated: Boolean) {
        val runnable = Runnable { selectNavDrawerItem(item) }
        // Animated picks wait DELAY_MS (300 ms) on the calling thread's looper, so the drawer
        // closes before the fragment swap.
        if (animated) {
            Handler().postDelayed(runnable, DELAY_MS.toLong())
        } else {
            runnable.run()
        }
    }

    fun closeDrawerAndScheduleHome() {
        drawerLayout?.closeDrawer(leftDrawerLayout!!)
        // The home screen is started DELAY_MS after the close begins, with the intent built by
        // ActivityUtils.homeIntent.
        Handler().postDelayed({ startScreen(ActivityUtils.homeIntent(this)) }, DELAY_MS.toLong())
    }

    private fun navigateToFragment(fragment: Fragment, destination: NavDestination) {
        val tag = fragment.tag
        // The fragment's tag is the cache key; a null tag looks up the null key.
        val cachedFragment = fragmentCache[tag]
        val transaction = supportFragmentManager.beginTransaction()
        val orderId = sessionStorage.getOrderId()
        // Example: on MainActivity with no cached fragment, CART opens the order screen with the
        // stored order id. HOME, DELIVERY_ZONES and PROMO open through Navigator, MENU goes to
        // navigateToMenu, and any other destination replaces the holder with a back-stack entry.
        if (isMainActivity && cachedFragment == null) {
            when (destination) {
                NavDestination.CART -> navigateToCart(orderId)
                NavDestination.HOME -> navigateToHome()
                NavDestination.MENU -> navigateToMenu(fragment, tag, orderId)
                NavDestination.DELIVERY_ZONES, NavDestination.PROMO -> Navigator.openDestination(this, destination)
                else -> addFragmentReplace(fragment, tag, true)
            }
        } else if (isMainActivity) {
            // A cached fragment goes into fragmentHolder with a plain commit, which throws if the
            // state has already been saved.
            transaction.replace(R.id.fragmentHolder, fragment, tag)
            transaction.commit()
        } else {
            // Other activities never swap fragments here; they hand the destination to Navigator.
            navigateFromSecondaryActivity(destination, orderId)
        }
    }

    private fun navigateToCart(orderId: String?) {
        Navigator.openOrder(this, "order_id", orderId, false, "", false)
    }

    private fun navigateToHome() {
        Navigator.openDestination(this, NavDestination.HOME)
    }

    private fun navigateToMenu(fragment: Fragment, tag: String?, orderId: String?) {
        // Without an order id, or when a main store id is set, the menu fragment just replaces the
        // holder.
        if (orderId.isNullOrEmpty() || !Application.getComponent().getTenantProvider().getMainStoreId().isNullOrEmpty()) {
            addFragmentReplace(fragment, tag, true)
            return
        }
        openMenuFragment(fragment, tag, false, orderId, this)

        // fragmentContainer must exist in the layout; the not-null assertion throws otherwise.
        val container = findViewById<View>(R.id.fragmentContainer)!!
        // The container is revealed 200 ms later on the main dispatcher. GlobalScope ties that
        // coroutine to no lifecycle, so it isn't cancelled with the activity.
        GlobalScope.launch(Dispatchers.Main) {
            delay(200)
            container.visibility = View.VISIBLE
        }
    }

    private fun navigateFromSecondaryActivity(destination: NavDestination, orderId: String?) {
        // The view model's toggle state is saved to settings before leaving this activity.
        settingsStorage.setToggleState(navViewModel.getToggleState().value)
        val fragment = getCurrentFragment()
        if (fragment is OrderFragment && destination == NavDestination.MENU) {
            // From an order screen, the menu opens by main store id when one is set, otherwise by
            // the session order id.
            val key =
                if (!Application.getComponent().getTenantProvider().getMainStoreId().isNullOrEmpty()) Application.getComponent().getTenantProvider().getMainStoreId() else orderId
            Navigator.openMenu(this, key)
        } else {
            when (destination) {
                NavDestination.CART -> Navigator.openOrder(
                    this,
                    "order_id",
                    orderId,
                    false,
                    "",
                    false
                )

                else -> Navigator.openDestination(this, destination)
            }
        }
    }

    // заменяем текущий фрагмент фрагментом выбранного пункта
    private fun selectNavDrawerItem(item: DrawerItem) {
        if (isMainActivity) {
            // The shown fragment is removed first, then a fresh one is added under the item's tag
            // with a back-stack entry.
            val shownFragment = supportFragmentManager.findFragmentById(R.id.fragmentHolder)
            shownFragment?.let {
                supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
            }
            addFragmentReplace(item.optionsFragment.call(), item.tag, true)
        } else {
            // Outside MainActivity the pick is handed to Navigator instead of swapping fragments.
            Navigator.openDrawerItem(this, item)
        }
    }

    private fun onLegalInfoClicked() {
        Navigator.openLegalInformation(this)
    }

    override fun addToolbarButton(view: View) {
        // The toolbar is looked up here too, so a button can be added before attachToolbar runs.
        if (toolbar == null) {
            toolbar = findViewById(R.id.app_toolbar)
        }
        val group = toolbar?.findViewById<ViewGroup>(R.id.toolbarArea)
        // The area is cleared first, so only the latest button stays, pinned to the top end.
        group?.removeAllViews()
        val params = Toolbar.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.TOP or Gravity.END
        )
        group?.layoutParams = params
        group?.addView(view)
    }

    override fun initializeToolbarOrDrawer() {
        super.initializeToolbarOrDrawer()
        // setupDrawer runs only when a toolbar has been set before or during the superclass call.
        if (toolbar != null) {
            setupDrawer(toolbar)
        } else {
            // Without a toolbar the drawer layout is still captured, but locked closed so it can't
            // be swiped open.
            findViewById<View>(R.id.drawer_layout)?.let {
                drawerLayout = it as DrawerLayout
                updateDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            }
        }
    }

    protected fun loadDrawerData() {
        // Does nothing until setupDrawer or a subclass has set the adapter.
        if (navAdapter != null) {
            // Zips tenant details, main store availability and the user flag for this device type;
            // the adapter updates only once all three have emitted.
            Single.zip(
                Application.getComponent().getTenantProvider().getTenantFull(
                    true
                ) as Single<TenantFullDto?>,
                Application.getComponent().getTenantProvider().getMainStoreSingle().observeOn(AndroidSchedulers.mainThread()) as Single<Boolean?>,
                Application.getInstance().getUserRepository().loadUserFlag(
                    TabletUtils.getDeviceType()
                )
            ) { tenant: TenantFullDto?, isStoreAvailable: Boolean?, isSignedIn: Boolean? ->
                val isDrawerEnabled = tenant != null && tenant.isDrawerEnabled
                val isBottomNav = tenant != null && tenant.isBottomNavEnabled
                val region: RegionDto? = tenant?.region
                // isStoreAvailable and isSignedIn must be non-null; a null throws inside the zip
                // function and reaches onRequestError.
                navAdapter?.updateItems(isDrawerEnabled, isStoreAvailable!!, isBottomNav, region, isSignedIn!!)
                true
            }.subscribe(
                {},
                { error -> onRequestError(error) }
            )
        }
    }

    private fun onRequestError(error: Throwable) {
        // On any failure the adapter gets all flags false and no region, and the error is logged.
        navAdapter?.updateItems(false, false, false, null, false)
        Logger.logError(error)
    }

    /**
     * Like addFragment, but the fragment replaces the container's contents instead of stacking on
     * them.
     */
    protected fun replaceFragment(fm: FragmentManager, fragment: Fragment, id: Int, isBackStack: Boolean) {
        val transaction = fm.beginTransaction()
        transaction.setCustomAnimations(
            R.anim.fade_in, if (animate) R.anim.fade_out else 0,
            R.anim.fade_in, if (animate) R.anim.fade_out else 0
        )
        transaction.replace(id, fragment, fragment.javaClass.simpleName)
        if (isBackStack) {
            transaction.addToBackStack(fragment.javaClass.simpleName)
        }
        transaction.commitAllowingStateLoss()
    }

    override fun onPinScreenShown(pinScreen: PinScreen, layoutId: Int) {
        super.onPinScreenShown(pinScreen, layoutId)
        // Once the pin screen shows, the drawer unlocks again; on tablets updateDrawerLockMode
        // keeps it locked.
        updateDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    protected fun setNavAdapter(navAdapter: NavAdapter?) {
        this.navAdapter = navAdapter
    }

    protected fun setLeftDrawerLayout(leftDrawerLayout: FrameLayout?) {
        this.leftDrawerLayout = leftDrawerLayout
    }

    protected fun setLeftDrawerList(leftDrawerList: RecyclerView?) {
        this.leftDrawerList = leftDrawerList
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Drawer items reload only when the refresh request comes back with RESULT_OK; every
        // result still goes to the superclass.
        if (requestCode == WeekTimeConstants.REQUEST_CODE_REFRESH_DRAWER && resultCode == RESULT_OK) {
            loadDrawerData()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    public override fun onBackPressed() {
        // When the flag is set, back sends the task to the background without finishing the
        // activity.
        if (AppFlags.moveTaskToBackOnExit) {
            moveTaskToBack(true)
        } else {
            // An open drawer is closed instead of going back. Both paths then report the current
            // fragment, so the bottom bar matches it.
            if (drawerLayout != null && leftDrawerLayout != null &&
                drawerLayout!!.isDrawerOpen(leftDrawerLayout!!)
            ) {
                drawerLayout?.closeDrawer(leftDrawerLayout!!)
                getCurrentFragment()?.let { fragment ->
                    navViewModel.onFragmentChanged(fragment)
                }
            } else {
                super.onBackPressed()
                getCurrentFragment()?.let { fragment ->
                    navViewModel.onFragmentChanged(fragment)
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Keeps the toggle's indicator in step with the new configuration.
        drawerToggle?.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // beforeSuperCreate must run before super.onCreate.
        beforeSuperCreate()
        super.onCreate(savedInstanceState)
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for statusBarColor to take effect; the color
        // comes from the theme's colorPrimaryDark attribute.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor =
            ThemeUtils.getColorAttr(this, com.yalantis.ucrop.R.attr.colorPrimaryDark)
        // The passcode container is looked up before initializeToolbarOrDrawer runs.
        passcodeContainer = findViewById(R.id.nav_passcodeContainer)
        initializeToolbarOrDrawer()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Runs after state restore, so the indicator matches a drawer that was restored open.
        drawerToggle?.syncState()
    }

    override fun onResume() {
        super.onResume()

        // On tablets the bottom bar is rebuilt on each resume when the current fragment calls for
        // it, and hidden otherwise. composeView is only looked up in initializeBottomNavigation,
        // so both branches do nothing before that.
        if (navDrawerEnabled && TabletUtils.isTablet() && navViewModel.shouldShowBottomNav(
                getCurrentFragment()
            )
        ) {
            showComposeView()
            composeView?.setContent {
                setBottomNavView(navViewModel)
            }
        } else {
            hideComposeView()
        }
        // Drawer items reload on every resume, not only on first creation.
        loadDrawerData()
    }

    protected fun setDrawerToggle(drawerToggle: ActionBarDrawerToggle?) {
        this.drawerToggle = drawerToggle
    }

    protected fun setNavDrawerEnabled(navDrawerEnabled: Boolean) {
        this.navDrawerEnabled = navDrawerEnabled
    }

    protected fun setAnimated(animated: Boolean) {
        animate = animated
    }

    fun attachToolbar(toolbar: Toolbar?) {
        this.toolbar = toolbar
        // The toolbar must become the support action bar before setupDrawer, which configures
        // supportActionBar.
        setSupportActionBar(toolbar)
        setupDrawer(toolbar)
    }

    /**
     * Configures the navigation drawer.
     */
    protected fun setupDrawer(toolbar: Toolbar?) {
        // Bottom navigation is set up first and doesn't need drawer_layout to exist.
        if (navDrawerEnabled && TabletUtils.isTablet()) {
            initializeBottomNavigation()
        }
        drawerLayout = findViewById(R.id.drawer_layout)
        // Layouts without drawer_layout get no adapter, toggle or drawer data.
        if (drawerLayout == null) return
        leftDrawerLayout = findViewById(R.id.left_drawer_layout)
        leftDrawerList = findViewById(R.id.left_drawer)

        // Set up legal information click listener
        findViewById<View>(R.id.legal_information)!!.setOnClickListener { onLegalInfoClicked() }

        // The adapter is set before loadDrawerData, which skips its work while navAdapter is null.
        navAdapter = NavAdapter(this, false, false, false).also {
            leftDrawerList?.adapter = it
            leftDrawerList?.layoutManager = LinearLayoutManager(leftDrawerList?.context)
        }
        loadDrawerData()
        drawerToggle = object : ActionBarDrawerToggle(
            this,
            drawerLayout,
            toolbar,
            R.string.drawer_open,
            R.string.drawer_close
        ) {
            // Only drawer state changes are passed on, and only to a current fragment that is a
            // BaseFragment.
            override fun onDrawerStateChanged(newState: Int) {
                (getCurrentFragment() as? BaseFragment)?.onDrawerStateChanged()
            }
        }.also {
            // The indicator is shown only on MainActivity; other activities show the Up arrow.
            drawerLayout!!.setDrawerListener(it)
            it.setDrawerIndicatorEnabled(isMainActivity)
        }


        // Set up the Up button
        supportActionBar?.apply {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }

        // Set drawer toggle click listener
        drawerToggle?.setToolbarNavigationClickListener { onBackPressed() }
        // Unlocks on phones; on tablets updateDrawerLockMode locks the drawer closed instead.
        updateDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        drawerToggle?.syncState()
    }


    override fun onSessionLocked() {
        super.onSessionLocked()
        // A locked session keeps the drawer closed until onPinScreenShown unlocks it.
        updateDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    fun updateActionBarForDrawer() {
        // Phones get the hamburger back; tablets follow the same main store or task-root rule as
        // updateActionBarState.
        if (!TabletUtils.isTablet()) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            drawerToggle?.setDrawerIndicatorEnabled(true)
            supportActionBar?.setHomeButtonEnabled(true)
            drawerToggle?.syncState()
        } else if (TabletUtils.isTablet()) {
            if (!Application.getComponent().getTenantProvider().getMainStoreId().isNullOrEmpty() || isTaskRoot) {
                supportActionBar?.setDisplayHomeAsUpEnabled(false)
                drawerToggle?.setDrawerIndicatorEnabled(false)
                supportActionBar?.setDisplayHomeAsUpEnabled(false)
            } else {
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
            }
        }
    }


    fun showComposeView() {
        composeView?.visibility = View.VISIBLE
    }

    fun showUpButton() {
        // Order matters: the drawer indicator is turned off between hiding and showing home-as-up,
        // so the toggle ends with the plain Up arrow.
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        drawerToggle?.setDrawerIndicatorEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    companion object {
        /**
         * Delay in milliseconds used by scheduleItemSelection and closeDrawerAndScheduleHome.
         */
        const val DELAY_MS = 300
    }
}
