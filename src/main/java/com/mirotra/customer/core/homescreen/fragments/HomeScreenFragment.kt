/*
 * Home screen built in Compose. A fragment-scoped list model supplies the store name and refreshes
 * the tiles. Activity-scoped models supply the tile contents and the review links. onResume
 * reloads the tiles after a sign-in change and subscribes to the unread messages count; onPause
 * cancels that subscription. The top bar opens the activity's drawer, and the tile actions open
 * login or the barcode scanner for the current main store.
 */
package com.mirotra.customer.core.homescreen.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.mirotra.customer.core.auth.AppAccount
import com.mirotra.customer.core.base.activities.BaseActivity
import com.mirotra.customer.core.base.activities.BaseNavDrawerActivity
import com.mirotra.customer.core.base.fragments.BaseFragment
import com.mirotra.customer.core.common.application.Application
import com.mirotra.customer.core.common.helpers.Logger
import com.mirotra.customer.core.common.helpers.Navigator
import com.mirotra.customer.core.homescreen.models.ContentCategoriesViewModel
import com.mirotra.customer.core.homescreen.models.HomeScreenListViewModel
import com.mirotra.customer.core.homescreen.models.HomeScreenViewModelFactory
import com.mirotra.customer.core.homescreen.models.NewsListViewModel
import com.mirotra.customer.core.homescreen.models.PersonalPromoViewModel
import com.mirotra.customer.core.homescreen.models.PromoViewModel
import com.mirotra.customer.core.homescreen.models.ReviewLinksViewModel
import com.mirotra.customer.core.homescreen.models.StoresOnHomeViewModel
import com.mirotra.customer.core.homescreen.view.HomeScreenMainContentView
import com.mirotra.customer.core.homescreen.view.HomeScreenTopBar
import com.mirotra.customer.core.homescreen.view.ReviewLinksView
import com.mirotra.customer.core.messages.network.dto.GetMessagesResponse
import com.mirotra.customer.core.store.activities.ScanningBarcodeActivity
import com.yumasoft.ypos.rashensushen.customer.R
import rx.Subscription

/**
 * The home screen: its bar with the unread messages count, the last closed order's review prompt (the review
 * links belong to the activity, which keeps them for the whole visit) and the tiles.
 */
class HomeScreenFragment : BaseFragment() {
    /**
     * Lazy, so requireContext and requireActivity are called only on first use, once the fragment
     * is attached.
     */
    private val listViewModel: HomeScreenListViewModel by lazy {
        ViewModelProvider(this, HomeScreenViewModelFactory(requireContext(), requireActivity()))[HomeScreenListViewModel::class.java]
    }
    /**
     * Activity-scoped with a SavedStateHandle, so the review links outlive this fragment and
     * survive state restoration.
     */
    private val reviewLinksViewModel: ReviewLinksViewModel by activityViewModels {
        viewModelFactory { initializer { ReviewLinksViewModel(createSavedStateHandle()) } }
    }
    /**
     * Starts at 0, so the bar shows no unread count until the first response arrives.
     */
    private val unreadCount = MutableLiveData(0)
    private var messagesSubscription: Subscription? = null
    /**
     * Null until the first onResume, so the first resume only records the state and does not
     * refresh.
     */
    private var loadedSignedIn: Boolean? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                val storeName by listViewModel.storeNameLive.observeAsState()
                val unread by unreadCount.observeAsState(0)
                // Activity-scoped provider: the tile models are shared with the activity and
                // survive this fragment's recreation.
                val tiles = ViewModelProvider(requireActivity())
                Column(Modifier.fillMaxSize().background(colorResource(R.color.homescreen_background))) {
                    // Falls back to the default title until the store name is known.
                    HomeScreenTopBar(storeName ?: stringResource(R.string.homescreen_title), unread) {
                        (activity as? BaseNavDrawerActivity)?.openNavDrawer()
                    }
                    Box(Modifier.padding(horizontal = 12.dp)) { ReviewLinksView(reviewLinksViewModel, requireActivity() as BaseActivity) }
                    HomeScreenMainContentView(
                        listViewModel, tiles[ContentCategoriesViewModel::class.java], tiles[PromoViewModel::class.java],
                        tiles[StoresOnHomeViewModel::class.java], tiles[NewsListViewModel::class.java], tiles[PersonalPromoViewModel::class.java],
                        AppAccount.isLoggedIn(), { Navigator.openLogin(requireActivity()) },
                        { startActivity(Intent(requireContext(), ScanningBarcodeActivity::class.java)
                            .putExtra("extra_store_id", Application.getInstance().session.currentMainStoreId)) },
                    )
                }
            }
        }

    /** The screen's own bar opens the activity's drawer, which is set up (and the tenant loaded) with it. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? BaseNavDrawerActivity)?.attachToolbar(null)
    }

    /**
     * A signed-in customer's unread messages are counted each time the screen shows; the tiles load again once the
     * customer has signed in or out since they were loaded.
     */
    override fun onResume() {
        super.onResume()
        val signedIn = AppAccount.isLoggedIn()
        // For example, tiles loaded while signed out (false) and a return after signing in (true)
        // trigger a refresh; a resume with no change does nothing.
        if (loadedSignedIn != null && loadedSignedIn != signedIn) {
            listViewModel.refresh()
        }
        loadedSignedIn = signedIn
        if (signedIn) {
            // Subscribes again on each resume while signed in, so the count is fresh every time
            // the screen shows. A null response or result gives 0, and errors are only logged.
            messagesSubscription = listViewModel.createMessagesRx().subscribe(
                { response: Any? -> unreadCount.value = (response as GetMessagesResponse?)?.result?.count ?: 0 },
                { error -> Logger.logException(error) })
        }
    }

    override fun onPause() {
        // Stops the pending count request, so no update arrives while the screen is paused.
        messagesSubscription?.unsubscribe()
        super.onPause()
    }
}
