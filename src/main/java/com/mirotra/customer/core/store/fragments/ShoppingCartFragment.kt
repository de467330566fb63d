package com.mirotra.customer.core.store.fragments

import analytics.Analytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import cart.CartHost
import com.mirotra.customer.core.auth.AppAccount
import com.mirotra.customer.core.base.fragments.BaseFragment
import com.mirotra.customer.core.common.application.Application
import com.mirotra.customer.core.common.helpers.Logger
import com.mirotra.customer.core.common.helpers.Navigator
import com.mirotra.customer.core.common.helpers.ViewAnimator
import com.mirotra.customer.core.common.helpers.ViewStateSwitcher
import com.mirotra.customer.core.common.utils.CollectionUtils
import com.mirotra.customer.core.order.model.OrderRepository
import com.mirotra.customer.core.order.network.dtos.OrderDto
import com.mirotra.customer.core.order.network.dtos.OrderItem
import com.mirotra.customer.core.order.presenters.CartPresenter
import com.mirotra.customer.core.store.adapters.CartItemsAdapter
import com.mirotra.customer.core.store.network.dtos.StoreFullDto
import com.mirotra.customer.core.store.network.dtos.TenantFullDto
import com.yumasoft.ypos.rashensushen.customer.R
import databinding.FragmentShoppingCartBinding
import config.FeatureFlags
import mappers.CartItemMapper
import menu.MenuRepository
import rx.Single
import rx.Subscription
import javax.inject.Inject
import rx.android.schedulers.AndroidSchedulers

class ShoppingCartFragment : BaseFragment() {

    private var stateSwitcher: ViewStateSwitcher? = null

    private var binding: FragmentShoppingCartBinding? = null

    @Inject
    @JvmField
    internal var orderRepository: OrderRepository? = null

    private var currentOrder: OrderDto? = null
    private var orderSubscription: Subscription? = null

    private var tenant: TenantFullDto? = null

    /**
     * Finds the parent presenter through its parent fragment.
     *
     * @return The presenter of the parent fragment, or null if there is no parent fragment
     */
    private val presenter: CartPresenter?
        get() {
            // This fragment must be hosted by a CartHost parent. Without one, every presenter call
            // in this class is skipped.
            val host = parentFragment as CartHost?
            return host?.orderPresenter
        }

    override fun getScreenName(): String? =
        "ShoppingCartFragment"

    override fun shouldRetainState(): Boolean {
        return super.shouldRetainState()
    }

    override fun bindViews(v: View) {
        binding?.let {
            it.proceedButton?.setOnClickListener { this.onProceedClicked(it) }
        }

        val emptyButton = v.findViewById<View>(R.id.empty_button) as Button?
        emptyButton?.setOnClickListener(View.OnClickListener { this.onEmptyButtonClicked(it) })

        // looked up but not used
        v.findViewById<View>(R.id.menuButton)
        (v.findViewById<View>(R.id.empty_label) as TextView?)?.setText(R.string.cart_empty)
        (v.findViewById<View>(R.id.empty_icon) as ImageView?)?.setImageResource(R.drawable.ic_shopping_cart_empty)
        emptyButton?.setText(R.string.start_shopping)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Application.component().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentShoppingCartBinding.inflate(inflater, container, false)
        return binding!!.getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        orderSubscription?.unsubscribe()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // The draft is saved before its unavailable items are cleared, so the saved copy still
        // holds them. Only the in-memory order loses them.
        if (currentOrder != null) {
            orderRepository!!.saveLocally(currentOrder)
            Logger.info(TAG, "Save the current draft order status")

            // clear all unavailable items
            if (currentOrder!!.unavailableOrderItems != null) {
                currentOrder!!.unavailableOrderItems.clear()
                Logger.info(TAG, "Clear unavailable order items")
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Analytics.trackScreen("shopapp.customer.cart.list.common")

        stateSwitcher = ViewStateSwitcher.ViewStateSwitcherBuilder()
                .loadingView(view.findViewById(R.id.loading_ui))
                .contentView(view.findViewById(R.id.content_ui))
                .errorView(view.findViewById(R.id.error_ui))
                .emptyView(view.findViewById(R.id.empty_ui))
                .fadeInAnimation(R.anim.new_fade_in)
                .fadeOutAnimation(R.anim.new_fade_out)
                .build()

        requireActivity().setTitle(R.string.shopping_cart)

        val orderId = presenter?.orderId
        val storeId = presenter?.storeId

        // The steps run in order: categories and currency are filled on the items, then the tenant
        // is cached for editing, then store availability is resolved. currentOrder is set before
        // the availability lookup, so bindOrder reads the order from the field rather than from
        // the chain.
        orderSubscription = orderRepository!!.fetchOrder(orderId)
                .flatMap { orderDto -> loadMenuCategories(storeId, orderDto) }
                .flatMap { orderDto -> loadTenantThenOrder(orderDto) }
                .flatMap { orderDto ->
                    currentOrder = orderDto
                    if (orderDto != null) {
                        Analytics.trackOrder(orderDto)
                    }
                    if (orderDto != null) {
                        // Availability is looked up for the order's own store when an order
                        // exists, and for the presenter's store otherwise.
                        loadStoreAvailability(orderDto.storeId)
                    } else {
                        loadStoreAvailability(storeId)
                    }
                }
                .subscribe({ available -> bindOrder(currentOrder, available) })
                { throwable -> onOrderError(throwable) }

        binding?.let {
            // Logged-out users see a sign-in label on the same button. The click handler is the
            // same in both cases.
            it.proceedButton?.setText(if (AppAccount.isLoggedIn())
                R.string.proceed
            else
                R.string.sign_in_button)
        }

        // Editable orders show the menu button in place of cancel. Non-editable ones hide the menu
        // button and wire cancel instead. Cancel's visibility is left to the layout.
        if (presenter?.isOrderTypeEditable() == true) {
            view.findViewById<View>(R.id.cancelButton)!!.visibility = View.GONE
            view.findViewById<View>(R.id.menuButton)!!.visibility = View.VISIBLE

            binding?.menuButton?.setOnClickListener { onMenuButtonClicked(it) }
        } else {
            view.findViewById<View>(R.id.menuButton)!!.visibility = View.GONE

            binding?.cancelButton?.setOnClickListener { onCancelClicked(it) }
        }
    }


    private fun loadStoreAvailability(storeId: String?): Single<Boolean> {
        return Application.component().storeRepository()
                .loadStore(storeId)
                .map { store: StoreFullDto ->
                    val storeTenant = store.tenant
                    // A store without tenant data counts as available. Only an explicit
                    // unavailable tenant disables it.
                    storeTenant == null || storeTenant.isAvailable
                }
    }

    private fun loadMenuCategories(storeId: String?, orderDto: OrderDto): Single<OrderDto> {
        return MenuRepository.getInstance().getCategories(storeId).flatMap { categories ->
            if (!CollectionUtils.isEmpty(orderDto.orderItems)) {
                for (orderItem in orderDto.orderItems!!) {
                    for (category in categories) {
                        for (menuItem in category.menuItems) {
                            if (menuItem.menuItemId == orderItem.menuItemId) {
                                orderItem.categoryName = category.name
                                // Currency comes from the order's store tenant, not from the
                                // tenant loaded later in the chain.
                                orderItem.currency = orderDto.store.tenant.currency
                                break
                            }
                        }
                    }
                }
            }
            Single.just(orderDto)
        }
    }

    private fun loadTenantThenOrder(orderDto: OrderDto): Single<OrderDto> {
        return Application.component().tenantRepository()
                .loadTenant(true)
                .flatMap { tenantFullDto -> storeTenantThenOrder(orderDto, tenantFullDto) }
    }

    private fun storeTenantThenOrder(orderDto: OrderDto, tenantFullDto: TenantFullDto?): Single<OrderDto> {
        // The cached tenant is passed to the presenter when an item is edited. It stays null until
        // this step has run.
        tenant = tenantFullDto
        return Single.just(orderDto)
    }


    /**
     * Handles the proceed button. The order is submitted and, if enabled,
     * the proceed event is tracked.
     *
     * @param v The currently selected view.
     */
    private fun onProceedClicked(v: View) {
        submitOrder()
        if (FeatureFlags.isOrderTrackingEnabled()) {
            // When no order is loaded, an empty id is tracked.
            Analytics.trackProceed(currentOrder?.orderId ?: "")
        }
    }

    /**
     * Handles when the empty button clicked. The presenter is notified and will
     * handle the empty button action.
     *
     * @param v The currently selected view.
     */
    private fun onEmptyButtonClicked(v: View) {
        onEmptyCartAction()
    }

    /**
     * Handles cancel button clicked. The current cart is cleared without
     * asking.
     *
     * @param v The currently selected view.
     */
    private fun onCancelClicked(v: View) {
        clearCartAndTrack()
    }

    /**
     * Retrieves the current order and submits it.
     */
    private fun submitOrder() {
        // The presenter is read once for placeOrder but again in the callback, so the refresh
        // reaches whichever parent is present at that moment.
        presenter?.placeOrder(currentOrder)?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ orderDto ->
                    currentOrder = orderDto

                    // The order returned by the server replaces the local draft and is persisted
                    // before the presenter refreshes the cart.
                    orderRepository?.saveLocally(currentOrder)

                    presenter?.refreshCart()
                })
                { throwable -> onLoadError(throwable) }
    }


    private fun onOrderError(throwable: Throwable) {
        Logger.error(TAG, throwable.message)

        // A failed load is shown as an empty cart rather than an error view.
        stateSwitcher!!.showEmpty()

        // hide bottom bar when empty
        binding?.bottomContainer?.visibility = View.GONE
    }

    /**
     * Called when submitting the order fails. The error is logged and the
     * empty state is shown.
     *
     * @param throwable An optional error.
     */
    private fun onLoadError(throwable: Throwable) {
        Logger.error(TAG, throwable.message)

        // Unlike onOrderError, this leaves the bottom bar visible.
        stateSwitcher!!.showEmpty()
    }

    /**
     * Handles when the view indicates that the cart should be reset. A sync
     * has been initiated in the adapter and the view should reset itself.
     */
    private fun onSyncRequested() {
        resetCart()
    }


    /**
     * Handles when the user wishes to clear the cart and start shopping. Let
     * the presenter figure out what to do.
     */
    private fun onEmptyCartAction() {
        presenter?.startShopping()
    }

    /**
     * Handles when the user wishes to modify a currently selected item. Ask
     * the presenter to edit it.
     *
     * @param item The selected order item.
     */
    private fun onEditItem(item: OrderItem) {
        presenter?.editItem(item, tenant)
    }

    /**
     * Handles when the user removes an order item from a cart. Ask the
     * presenter to remove it.
     *
     * @param item An order item that we wish to remove from the cart.
     */
    private fun onRemoveItem(item: OrderItem) {
        presenter?.removeItem(item)
    }

    /**
     * Sets the presenter's order id as the active order in the repository,
     * drops the current order and shows the empty state.
     */

    private fun resetCart() {
        // The presenter's order id is made active again before the local order is dropped.
        orderRepository!!.setActiveOrderId(presenter?.orderId)
        currentOrder = null

        // show empty list
        stateSwitcher!!.showEmpty()
    }

    private fun clearCartAndTrack() {
        orderRepository!!.setActiveOrderId(presenter?.orderId)
        // the stored cart starts afresh, empty (else it comes back with its items)
        orderRepository!!.getCachedOrder(presenter?.orderId, true)
        currentOrder = null

        // This is the same reset as resetCart, plus a clear-cart analytics event.
        Analytics.trackClearCart()

        // show empty list
        stateSwitcher!!.showEmpty()

        // hide bottom bar when empty (Proceed would send no order)
        binding?.bottomContainer?.visibility = View.GONE
    }

    /**
     * Updates the list view with the order's data. If the order is empty the
     * empty state is shown and the bottom bar is hidden.
     *
     * @param order     The order to display.
     * @param available Whether the order's store is available; passed on to the adapter
     */
    private fun bindOrder(order: OrderDto?, available: Boolean) {
        // The cart counts as empty only when there are neither regular nor unavailable items. An
        // order with only unavailable items still shows the list, with proceed disabled.
        if (order == null || order.itemCount == 0 && order.unavailableCount == 0) {
            // show empty list if required
            stateSwitcher!!.showEmpty()

            // hide bottom bar when empty
            binding!!.bottomContainer.visibility = View.GONE
        } else {
            // Proceed is enabled only when at least one regular item remains. Unavailable items
            // alone cannot be submitted.
            binding?.proceedButton?.isEnabled = order.itemCount > 0

            // the list shows the given order unless it is fetched again below
            var orderToShow: OrderDto? = order

            //如果购物车创建时间距离当前时间>24小时，则初始化购物车
            if (System.currentTimeMillis() - (order.dateCreated?.time ?: 0) > 24 * 3600 * 1000) {
                currentOrder = orderRepository?.getCachedOrder(order.orderId, true)
                orderToShow = currentOrder
                presenter?.setOrderId(order.orderId)
            } else {
                // A fresh order is shown as the repository holds it (second argument false).
                // currentOrder keeps the fetched instance, so onPause saves that one, not the
                // shown copy.
                orderToShow = orderRepository?.getCachedOrder(order.orderId, false)
            }

            binding?.recyclerView?.setLayoutManager(LinearLayoutManager(context))

            val adapter = CartItemsAdapter(context, CartItemMapper.map(orderToShow), available)
            adapter.setOnSyncRequested(CartItemsAdapter.SyncRequestedListener { this.onSyncRequested() })
            adapter.setOnEditItem(CartItemsAdapter.EditItemListener { this.onEditItem(it) })
            adapter.setOnRemoveItem(CartItemsAdapter.RemoveItemListener { this.onRemoveItem(it) })
            binding?.recyclerView?.setAdapter(adapter)

            // show the cart content
            stateSwitcher!!.showContent()

            binding?.bottomContainer?.let {
                ViewAnimator.showAnimated(it, null, R.anim.slide_from_bottom)
            }
        }
    }

    private fun dialStorePhone() {
        // falls back to the phone of the order's store when no store is selected
        val storePhone =
                if (Application.component().tenantRepository().isStoreSelected) Application.component().tenantRepository().storePhone
                else currentOrder?.store?.phone
        Navigator.dial(requireActivity(), storePhone!!)
    }

    private fun onMenuButtonClicked(v: View) {
        dialStorePhone()
    }

    companion object {

        private const val TAG = "ShoppingCartFragment"

        @JvmStatic
        fun newInstance(): ShoppingCartFragment {
            val args = Bundle()
            // The base fragment reads this layout id from the arguments.
            args.putInt("layoutIdArg", R.layout.store_f_shopping_cart)

            val fragment = ShoppingCartFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
