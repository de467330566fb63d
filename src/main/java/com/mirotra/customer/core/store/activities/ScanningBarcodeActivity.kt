/*
 * Scans product barcodes with the camera, looks each code up in the store's menu and adds the
 * match to the cart, listing the cart's items below the scanner. onCreate resolves the store id
 * from the intent extras or the single-store config, loads the store, and then creates a
 * CartViewModel whose order LiveData drives displayOrderItems. Each decoded barcode passes through
 * barcodeCallback, which drops results while a lookup is running or within 3 seconds of the last
 * accepted scan, before searchItemByBarcode queries MenuRepository. previousItems holds a snapshot
 * of orderItems taken before each add or removal, so the next order update can flag which rows are
 * new.
 */
package com.mirotra.customer.core.store.activities

import android.Manifest
import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BarcodeFormat
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DefaultDecoderFactory
import com.journeyapps.barcodescanner.camera.CameraSettings
import com.mirotra.customer.core.base.activities.BaseActivity
import com.mirotra.customer.core.common.application.Application
import com.mirotra.customer.core.common.helpers.ActivityUtils
import com.mirotra.customer.core.common.helpers.Logger
import com.mirotra.customer.core.common.helpers.Navigator
import com.mirotra.customer.core.common.helpers.ViewAnimator
import com.mirotra.customer.core.common.utils.ApiClientProvider
import com.mirotra.customer.core.common.utils.QrCodeGenerator
import com.mirotra.customer.core.order.network.dtos.OrderDto
import com.mirotra.customer.core.order.network.dtos.OrderItem
import com.mirotra.customer.core.store.adapters.ScannedItemsAdapter
import com.mirotra.customer.core.store.network.dtos.MenuItemDto
import com.mirotra.customer.core.store.network.dtos.StoreFullDto
import com.mirotra.customer.core.store.vo.MenuItemVo
import com.yumasoft.ypos.rashensushen.customer.R
import databinding.ScanningBarcodeBinding
import menu.CartViewModel
import menu.MenuRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.math.BigDecimal

class ScanningBarcodeActivity : BaseActivity() {
    /**
     * Taken from the intent extra or the single-store config; while null, no barcode lookup is
     * made.
     */
    private var storeId: String? = null
    private var scannedCode: String? = null
    private var vdId: String? = null
    private var binding: ScanningBarcodeBinding? = null
    private var viewModel: CartViewModel? = null
    private var flashOn = false
    /**
     * Elapsed-realtime milliseconds of the last accepted scan; only accepted scans update it.
     */
    private var lastScanTime: Long = 0
    /**
     * Lets adjustScannerHeight resize the scanner once, on the first update where the panels have
     * been measured.
     */
    private var scannerHeightSet = false
    /**
     * Replaced by the order's own item list on every order update, so it matches what the adapter
     * shows.
     */
    private var orderItems: ArrayList<OrderItem> = ArrayList()
    private val context: Context = this
    private val previousItems: ArrayList<OrderItem> = ArrayList()
    /**
     * Set only at the end of onCreate's setup; if the store arrives before that, the header and
     * cart are not bound and the store-id message is shown instead.
     */
    private var readyToScan = false

    /**
     * While true, barcodeCallback ignores every result; both the success and the error path of the
     * lookup clear it.
     */
    private var searchInProgress = false

    override fun createFragment(): Fragment? {
        return null
    }

    override fun getScreenName(): String? {
        return TAG
    }

    override fun getLayoutResId(): Int = R.layout.scanning_barcode



    /**
     * The snapshot is taken before the add, so the order update that the add causes can mark the
     * added row as new.
     */
    private fun addItemToCart(item: MenuItemVo, quantity: BigDecimal) {
        previousItems.clear()
        previousItems.addAll(orderItems)
        viewModel?.addItem(item, quantity)
        ViewAnimator.showAnimatedText(binding!!.messageText, R.anim.slide_from_top, R.string.item_added)
    }


    /**
     * Each order emission, tied to this activity's lifecycle, rebuilds the list through
     * displayOrderItems.
     */
    private fun observeCartOrder(store: StoreFullDto, vdId: String?) {
        viewModel = CartViewModel(store, vdId)

        viewModel?.getOrder()?.observe(this) { order: OrderDto? ->
            displayOrderItems(order)
        }
    }

    private fun showStoreIdError(e: Throwable) {
        Logger.error("Error get id store")

        ActivityUtils.showMessage(context, getString(R.string.store_id_empty))
    }

    private fun openRestaurantMenu(view: View) {
        Navigator.openRestaurantMenu(this, storeId, "", vdId)
    }

    private fun openCart(view: View) {
        Navigator.openCart(this, null, storeId, false, vdId, false)
    }

    private fun onBackClick(view: View) {
        Navigator.navigateBack(this)
    }

    private fun onCameraPermissionResult(isGranted: Boolean) {
        if (!isGranted) {
            ActivityUtils.showMessage(context, getString(R.string.camera_permission_is_not_granted))

            ViewAnimator.showAnimatedText(binding!!.messageText, R.anim.slide_to_bottom, R.string.camera_permission_is_not_granted)
        }
    }

    private fun onFlashClick(view: View) {
        toggleTorch()
    }

    /**
     * Reads the count from the order manager's current order rather than from orderItems; gives 0
     * when there is no order or it has no item list.
     */
    private fun getCartItemCount(): Int {
        val currentOrder = Application.getInstance().getOrderManager().getCurrentOrder(storeId, true)
        return if (currentOrder?.orderItems != null) {
            currentOrder.itemCount

        } else 0
    }

    /**
     * Takes the same snapshot as addItemToCart but for a removal, and shows the removed message.
     */
    fun clearPreviousItems() {
        previousItems.clear()
        previousItems.addAll(orderItems)

        ViewAnimator.showAnimatedText(binding!!.messageText, R.anim.slide_from_bottom, R.string.item_removed)
    }

    /**
     * Does nothing when storeId is null or empty; otherwise shows the progress bar and a
     * left-aligned searching message until the lookup answers.
     */
    private fun searchItemByBarcode(storeId: String?, barcode: String?) {
        if (!TextUtils.isEmpty(storeId)) {

            binding!!.progressBar.visibility = View.VISIBLE

            ViewAnimator.showAnimatedText(binding!!.messageText, R.anim.slide_from_top, R.string.start_search_item)

            binding!!.messageText.gravity = Gravity.START

            searchInProgress = true
            MenuRepository.getInstance().findItemByBarcode(storeId, barcode).subscribe(
                { item: MenuItemDto? ->
                    binding!!.messageText.gravity = Gravity.CENTER
                    if (item != null) {
                        // The item's own quantity field sets how many are added; a null result
                        // only shows the not-found message.
                        addItemToCart(MenuItemVo(item), BigDecimal.valueOf(item.quantity))
                    } else {
                        ViewAnimator.showAnimatedText(binding!!.messageText, R.anim.slide_from_bottom, R.string.barcode_not_find)
                    }
                    searchInProgress = false
                    binding!!.progressBar.visibility = View.GONE
                },
                { e: Throwable ->
                    onSearchError(e)
                }
            )
        }
    }

    /**
     * Resets the same progress bar, alignment and flag as the success path, so scanning resumes
     * after a failed lookup.
     */
    private fun onSearchError(e: Throwable) {
        ViewAnimator.showAnimatedText(binding!!.messageText, R.anim.slide_from_bottom, R.string.please_check_network_connection)
        binding!!.messageText.gravity = Gravity.CENTER
        binding!!.progressBar.visibility = View.GONE
        searchInProgress = false
        Logger.exception(e)
    }

    private val barcodeCallback: BarcodeCallback = object : BarcodeCallback {
        override fun barcodeResult(result: BarcodeResult) {
            // Results arriving during a lookup are dropped without touching lastScanTime.
            if (searchInProgress) return

            // Scans within 3 seconds of the previous one are ignored
            if ((result.text != null) && ((SystemClock.elapsedRealtime() - lastScanTime) >= 3000)) {
                // Example: a scan accepted at 10000 ms makes one at 12000 ms rejected (2000 <
                // 3000), and one at 13000 ms accepted (3000 >= 3000).
                lastScanTime = SystemClock.elapsedRealtime()
                scannedCode = result.text
                if (storeId != null) {
                    searchItemByBarcode(storeId, scannedCode)
                } else {
                    ActivityUtils.showMessage(context, getString(R.string.store_id_empty))
                }
            } else {
                // Logged both for scans that come too soon and for results with null text.
                Logger.debug("More than 3 sec between scan item")

            }
        }

        override fun possibleResultPoints(resultPoints: List<ResultPoint>) {
            // Not needed
        }
    }

    /**
     * Skipped until the top panel and the header report a measured height; an unmeasured pass
     * leaves the flag false, so the next order update tries again.
     */
    private fun adjustScannerHeight() {
        if (!scannerHeightSet && binding!!.topPanel.measuredHeight > 0 && binding!!.storeHeader.measuredHeight > 0) {
            val params = binding!!.scannerContainer.layoutParams
            // Screen height minus the three panels and 212 dp; e.g. a 2000 px screen with panels
            // of 150, 120 and 180 px and 212 dp = 424 px at density 2 gives 2000 - 874 = 1126 px.
            params.height = QrCodeGenerator.getScreenSize().y -
                    (binding!!.topPanel.measuredHeight +
                            binding!!.storeHeader.measuredHeight +
                            binding!!.bottomPanel.measuredHeight +
                            ApiClientProvider.dpToPx(context, 212).toInt())

            scannerHeightSet = true
        }
    }

    /**
     * Updates the cart label from the order manager's count, then shows the scan hint one second
     * later from a new Main-dispatcher scope created on each call.
     */
    fun refreshCartView(){
        binding!!.cartButton.text = getString(R.string.menu_button_cart_label, getCartItemCount())

        updateCartButtonAlpha()

        val coroutineScope = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Main)

        coroutineScope.launch {
            delay(1000)
            ViewAnimator.showAnimatedText(binding!!.messageText, R.anim.slide_to_bottom, R.string.scan_text_info)
        }

    }

    /**
     * Dims the flash button to half opacity once the cart list holds 4 or more rows; with 3 rows
     * it stays fully opaque.
     */
    private fun updateCartButtonAlpha() {
        val alpha = if (orderItems.size >= 4) 0.5f else 1.0f
        binding!!.flashButton.alpha = alpha
    }

    /**
     * A null order empties both lists and the list views, then refreshes the label and hint.
     */
    private fun displayOrderItems(dto: OrderDto?) {
        if (dto == null) {
            clearCart()
            refreshCartView()
            return
        }

        val newOrderItems = dto.orderItems
        val isNewItemByPosition = LinkedHashMap<Int, Boolean>()
        // From here orderItems refers to the order's list itself, not to a copy.
        orderItems = newOrderItems as ArrayList<OrderItem>

        // Items that were not in the cart before the last change are marked as new
        var orderIndex = 0
        // A row stays flagged new unless it equals some snapshot item. Example: snapshot [A, B]
        // and order [A, B, C] give {0: false, 1: false, 2: true}; an empty snapshot flags every
        // row.
        for (currentItem in newOrderItems) {
            isNewItemByPosition[orderIndex] = true
            for (previousItem in previousItems) {
                if (currentItem == previousItem) {
                    isNewItemByPosition[orderIndex] = false
                }
            }
            orderIndex++
        }

        val store = dto.store
        val orderViewModel = viewModel

        // A new adapter is built on every update, so the new-row flags apply only to the latest
        // change; store and viewModel must be non-null here.
        binding!!.itemsList.adapter = ScannedItemsAdapter(this, orderItems, store!!, orderViewModel!!, isNewItemByPosition)

        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // Reversed layout lays positions out from the bottom edge instead of the top.
        layoutManager.reverseLayout = true
        layoutManager.stackFromEnd = true

        binding!!.itemsList.layoutManager = layoutManager

        refreshCartView()
        // Called after every update because measurements may not exist on the first one.
        adjustScannerHeight()
    }

    /**
     * Safe-call access lets this run even if the binding is already gone.
     */
    private fun clearCart(){
        binding?.itemsList?.removeAllViews()
        orderItems.clear()
        previousItems.clear()
    }

    /**
     * The header is clickable only when the store has a name; without one it is hidden.
     */
    private fun bindStoreHeader(store: StoreFullDto) {
        if (store.name != null) {
            binding!!.storeNameText.text = store.name

            binding!!.storeHeader.setOnClickListener { view ->
                openStoreDetails(store, view)
            }

        } else {
            binding!!.storeHeader.visibility = View.GONE
        }
    }

    private fun openStoreDetails(store: StoreFullDto, view: View) {
        Navigator.openStoreInfo(this, storeId, store.tenant.name, false)
    }

    /**
     * The icon shows the action the next tap takes: the off icon while the torch is lit. Both
     * branches apply the same tint, so only the icon changes.
     */
    private fun toggleTorch() {
        flashOn = !flashOn

        if (flashOn) {
            binding!!.barcodeScanner.setTorchOn()
            binding!!.flashButton.setImageResource(R.drawable.ic_flashlight_off)
            binding!!.flashButton.setColorFilter(ContextCompat.getColor(context, R.color.qr_button_color), PorterDuff.Mode.SRC_IN)

        } else {
            binding!!.barcodeScanner.setTorchOff()
            binding!!.flashButton.setImageResource(R.drawable.ic_flashlight_on)
            binding!!.flashButton.setColorFilter(ContextCompat.getColor(context, R.color.qr_button_color), PorterDuff.Mode.SRC_IN)

        }
    }

    /**
     * Setup order matters: the binding must exist before any callback touches it, and readyToScan
     * is set only after the scanner and buttons are configured.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ScanningBarcodeBinding.inflate(layoutInflater)

        setContentView(binding!!.root)

        val bundle = intent.extras
        storeId = bundle?.getString("extra_store_id", null)
        vdId = bundle?.getString("extra_vd_id", null)

        // In a single-store setup the missing extra falls back to that store's id.
        if (storeId == null && Application.getInstance().getStoreConfig().isSingleStore()) {
            storeId = Application.getInstance().getStoreConfig().getSingleStoreId()
        }

        if (storeId != null) {
            Application.getInstance().getStoreRepository().loadStore(storeId)
                .subscribe(
                    { store: StoreFullDto? ->
                        if (store != null) {
                            if (readyToScan) {
                                bindStoreHeader(store)
                                observeCartOrder(store, vdId)
                            } else {
                                Logger.error("Error get id store")
                                ActivityUtils.showMessage(context, getString(R.string.store_id_empty))
                            }
                        }
                    },
                    { e: Throwable ->
                        showStoreIdError(e)
                    }
                )
        } else{
            ActivityUtils.showMessage(context, getString(R.string.store_id_empty))
        }

        // Only one-dimensional retail and logistics formats are decoded; QR codes are not in the
        // list.
        val formats = listOf(
            BarcodeFormat.CODABAR, BarcodeFormat.CODE_128, BarcodeFormat.CODE_39,
            BarcodeFormat.ITF, BarcodeFormat.EAN_8, BarcodeFormat.EAN_13,
            BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.UPC_EAN_EXTENSION
        )

        // initializeFromIntent sets a decoder factory of its own, so the formats are set after it.
        binding!!.barcodeScanner.initializeFromIntent(intent)
        binding!!.barcodeScanner.barcodeView.decoderFactory = DefaultDecoderFactory(formats)
        binding!!.barcodeScanner.decodeContinuous(barcodeCallback)

        // Clears the scanner's built-in status text.
        binding!!.barcodeScanner.setStatusText(null)

        val settings = binding!!.barcodeScanner.barcodeView.cameraSettings
        settings.isAutoFocusEnabled = true

        settings.focusMode = CameraSettings.FocusMode.CONTINUOUS

        binding!!.menuButton.text = getString(R.string.restaurantMenuLabel)
        binding!!.backButton.text = getString(R.string.back_button)

        binding!!.cartButton.setOnClickListener { view -> openCart(view) }
        binding!!.menuButton.setOnClickListener { view -> openRestaurantMenu(view) }
        binding!!.backButton.setOnClickListener { view -> onBackClick(view) }

        // The launcher is registered during onCreate, as the Activity Result API requires it to be
        // registered before the activity is started.
        val cameraPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            isGranted -> onCameraPermissionResult(isGranted)
        }

        binding!!.flashButton.setOnClickListener { view -> onFlashClick(view) }

        binding!!.flashButton.setColorFilter(ContextCompat.getColor(context, R.color.qr_button_color), PorterDuff.Mode.SRC_IN)

        // From here on a store delivered by loadStore is bound instead of reported as an error.
        readyToScan = true

        refreshCartView()

        // The permission is requested on every creation; a denial shows both a message and the
        // animated text.
        cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the reference stops onResume from refreshing a model from this destroyed
        // instance.
        viewModel = null
    }

    /**
     * The scanner view gets key events first; only keys it does not consume reach the default
     * handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return binding!!.barcodeScanner.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        // Releases the camera while the activity is not in the foreground.
        binding!!.barcodeScanner.pause()
    }

    override fun onResume() {
        super.onResume()
        binding!!.barcodeScanner.resume()
        // Re-reads the order on return, so cart changes made on other screens show up in the list.
        viewModel?.refresh()
    }

    companion object {
        /**
         * Returned as the screen name by getScreenName.
         */
        private const val TAG = "ScannerBarcodeActivity"
    }
}
