/*
 * Shows the customer profile screen in Compose: points, shortcut buttons, personal details, cards
 * and settings, plus order status cards on phones. The fragment reads from three view models,
 * HomeScreenViewModel, OrdersViewModel and ProfileViewModel, and observes their LiveData as
 * Compose state, so the UI redraws when any of them emits. onResume asks those view models to
 * reload, and the LiveData then pushes new values back into ProfileCard. On phones only,
 * onCreateView also registers an observer on the home-screen history state, which starts order
 * tracking once history loads. On tablets the order cards and that observer are skipped entirely.
 */
package com.mirotra.customer.core.profile.View

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.RequiresApi
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider

import com.mirotra.customer.core.base.fragments.BaseFragment
import com.mirotra.customer.core.common.helpers.Navigator
import com.mirotra.customer.core.common.helpers.TabletUtils
import com.mirotra.customer.core.common.models.NavDestination
import com.mirotra.customer.core.history.ViewModel.HistoryViewModel
import com.mirotra.customer.core.homescreen.models.HomeScreenViewModel
import com.mirotra.customer.core.homescreen.models.HomeScreenViewModelFactory
import com.mirotra.customer.core.homescreen.models.OrdersViewModel
import com.mirotra.customer.core.homescreen.view.CurrentOrderCard
import com.mirotra.customer.core.homescreen.view.OrderReviewCard
import com.mirotra.customer.core.homescreen.view.OrderTrackingCard
import com.mirotra.customer.core.order.network.dtos.OrderDto
import com.mirotra.customer.core.profile.ViewModel.ProfileViewModel
import com.yumasoft.ypos.rashensushen.customer.R

open class ProfileView : BaseFragment() {

    /**
     * Created lazily because the factory needs requireContext() and requireActivity(), which would
     * throw before the fragment is attached. It is scoped to this fragment through
     * ViewModelProvider(this).
     */
    private val homeScreenViewModel: HomeScreenViewModel by lazy {
        ViewModelProvider(this, HomeScreenViewModelFactory(requireContext(), requireActivity())).get(HomeScreenViewModel::class.java)
    }
    /**
     * Both view models are scoped to this fragment, so they survive configuration changes but not
     * the fragment's removal.
     */
    private val ordersViewModel: OrdersViewModel by viewModels()
    private val profileViewModel : ProfileViewModel by viewModels()

    /**
     * Returned from getTitle, so it supplies the title that BaseFragment asks for.
     */
    private var screenName: String = "profile"

    override fun getTitle(): String = screenName

    /**
     * Tracking starts only after history reports Success, so lastOrder has been loaded by then.
     * The null check on currentOrder stops later Success events from restarting tracking of an
     * order that is already tracked.
     */
    private fun observeOrderEvents() {
        // Bound to viewLifecycleOwner rather than the fragment, so the observer is dropped when
        // the view is destroyed and is not added twice when the view is recreated.
        homeScreenViewModel.historyState.observe(viewLifecycleOwner) { event ->
            if (event is HistoryViewModel.State.Success) {
                homeScreenViewModel.lastOrder.value?.let { order ->
                    // Start tracking the last order only when nothing is tracked yet
                    if (ordersViewModel.currentOrder.value == null) {
                        ordersViewModel.trackOrder(order)
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Only phones observe history, so tablets never start tracking from here.
        if(!TabletUtils.isTablet()) { observeOrderEvents() }
        return ComposeView(requireContext()).apply {
            setContent {
                // ProfileCard needs API 26 or higher. Below that the ComposeView has no content
                // and the screen stays blank.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ProfileCard(profileViewModel)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes only an order that is already tracked. With nothing tracked, tracking is left
        // to the history observer.
        if (ordersViewModel.currentOrder.value != null) {
            ordersViewModel.refreshOrder()
        }
        // The profile reloads on every resume, so edits made on other screens show up when the
        // user returns.
        profileViewModel.refreshProfile()

        if (!TabletUtils.isTablet()) {
            homeScreenViewModel.refresh()
        }
    }

    /**
     * Until profile is non-null, only a centred spinner is drawn. Once it is set, a top bar, the
     * scrolling content and the optional tracking card are emitted as siblings, so they overlap
     * rather than stack.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    @Composable
    fun ProfileCard(viewModel: ProfileViewModel) {
        val profile by viewModel.profile.observeAsState()
        val pointsLabel by viewModel.pointsLabel.observeAsState()
        val addresses by viewModel.addresses.observeAsState()
        val firstName by viewModel.firstName.observeAsState()
        val lastName by viewModel.lastName.observeAsState()
        val email by viewModel.email.observeAsState()
        val birthDate by viewModel.birthDateLive.observeAsState()
        val cards by viewModel.cards.observeAsState()
        val currentOrder by homeScreenViewModel.currentOrder.observeAsState()
        val historyOrder by homeScreenViewModel.lastHistoryOrder.observeAsState()
        val refreshRequired by homeScreenViewModel.refreshRequired.observeAsState()
        val trackedOrder by ordersViewModel.currentOrder.observeAsState()

        // Keyed on refreshRequired, so the effect runs again each time the flag changes. A value
        // of false or null does nothing, and only true triggers a refresh.
        LaunchedEffect(refreshRequired) {
            if (refreshRequired == true) {
                homeScreenViewModel.refresh()
            }
        }

        // The lambda ends in an if without else, so it evaluates to Unit and is never null. The
        // spinner branch after ?: therefore runs only when profile is null.
        profile?.let { customer ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(R.color.checkout_background))
            ) {
                ProfileTopBar(stringResource(R.string.profileActivityTitle)) {
                    requireActivity().onBackPressed()
                }
            }
            // The top padding equals the status-bar inset plus 56dp, so the list starts below the
            // top bar drawn in the sibling Column. Without it the first items would sit under the
            // bar.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(
                        start = 12.dp,
                        top = WindowInsets.statusBars.asPaddingValues().calculateTopPadding() + 56.dp,
                        end = 12.dp
                    ),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // On phones a Box is always added, but it stays empty when neither card qualifies.
                // For example, a CLOSED order that already has a review shows CurrentOrderCard
                // only if hasActiveOrder() is true.
                if (!TabletUtils.isTablet()) {
                    item {
                        Box(
                            modifier = Modifier
                                .padding(top = 12.dp)
                                .fillMaxWidth()
                                .animateContentSize()
                        ) {
                            // A closed order without a review asks for one, otherwise the active order is shown
                            if (currentOrder?.status == OrderDto.OrderStatuses.CLOSED && historyOrder?.orderReview == null) {
                                OrderReviewCard(homeScreenViewModel, requireActivity())
                            } else if (currentOrder != null && homeScreenViewModel.hasActiveOrder()) {
                                CurrentOrderCard(homeScreenViewModel, requireActivity())
                            }
                        }
                    }
                }
                item {
                    // customer.points is shown as plain text. pointsLabel shows as an empty string
                    // until the view model emits one.
                    PointsCard(
                        painterResource(R.drawable.ic_points_new),
                        customer.points.toString(),
                        pointsLabel ?: "",
                        viewModel
                    )
                }
                item {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // The buttons share the row width equally through weight(1f).
                        ProfileMenuButton(
                            painterResource(R.drawable.ic_promo_new),
                            stringResource(R.string.navDrawer_promo),
                            { Navigator.openDestination(requireActivity(), NavDestination.PROMO) },
                            Modifier.weight(1f)
                        )
                        ProfileMenuButton(
                            painterResource(R.drawable.ic_history_order_new),
                            stringResource(R.string.historyTitle),
                            { Navigator.openDestination(requireActivity(), NavDestination.HISTORY) },
                            Modifier.weight(1f)
                        )
                        // The addresses button is added only while the fragment has a context.
                        // Without one, the other two buttons split the row between them. A null
                        // address list is passed on as an empty list.
                        context?.let { ctx ->
                            AddressesButton(
                                painterResource(R.drawable.ic_addresses_new),
                                stringResource(R.string.my_addresses),
                                addresses ?: emptyList(),
                                ctx,
                                Modifier.weight(1f)
                            )
                        }
                    }
                }
                item {
                    Box(
                        modifier = Modifier
                            .background(colorResource(R.color.homescreen_background), RoundedCornerShape(12.dp))
                            .fillMaxWidth()
                            .padding(start = dimensionResource(R.dimen.padding_normal), end = 5.dp)
                    ) {
                        Column(verticalArrangement = Arrangement.Center) {
                            // view is the fragment's root, the ComposeView returned from
                            // onCreateView. The row is skipped while it is null.
                            view?.let { rootView ->
                                NameRow(
                                    viewModel,
                                    rootView,
                                    painterResource(R.drawable.ic_profile_new),
                                    "$firstName $lastName",
                                    painterResource(R.drawable.ic_notes_new)
                                )
                            }
                            // When no email is set, the edit hint stands in as the text. A value
                            // the user enters is sent to updateEmail, which handles saving it.
                            view?.let { rootView ->
                                EmailRow(
                                    rootView,
                                    painterResource(R.drawable.ic_email_new),
                                    email ?: stringResource(R.string.edit_email_hint),
                                    painterResource(R.drawable.ic_notes_new)
                                ) { newEmail ->
                                    viewModel.updateEmail(newEmail)
                                }
                            }
                            BirthdayRow(
                                painterResource(R.drawable.ic_birthday_new),
                                birthDate?.toString() ?: "",
                                painterResource(R.drawable.ic_notes_new),
                                viewModel
                            )
                            Divider(
                                modifier = Modifier.padding(end = 10.dp),
                                thickness = 1.dp,
                                color = colorResource(R.color.checkout_background)
                            )
                            // The phone number is read straight from the customer object and
                            // cannot be edited here.
                            PhoneRow(painterResource(R.drawable.ic_phone_new), customer.phone.toString())
                        }
                    }
                }
                item {
                    Box(
                        modifier = Modifier
                            .background(colorResource(R.color.checkout_background), RoundedCornerShape(12.dp))
                            .fillMaxWidth()
                    ) {
                        Column(verticalArrangement = Arrangement.Center) {
                            // Only the first saved card is shown, or an empty string when there is
                            // none. The context is passed through even when it is null.
                            CardsRow(
                                viewModel,
                                painterResource(R.drawable.ic_card_new),
                                stringResource(R.string.my_cards),
                                cards?.firstOrNull() ?: "",
                                context
                            )
                            Divider(
                                modifier = Modifier.padding(start = 5.dp, end = 10.dp),
                                thickness = 1.dp,
                                color = colorResource(R.color.checkout_background)
                            )
                            // Like the addresses button, the settings row is added only when a
                            // context is available.
                            context?.let { ctx ->
                                SettingsRow(
                                    painterResource(R.drawable.ic_settings_new),
                                    stringResource(R.string.profile_settings),
                                    ctx
                                )
                            }
                            Divider(
                                modifier = Modifier.padding(start = 5.dp, end = 10.dp),
                                thickness = 1.dp,
                                color = colorResource(R.color.checkout_background)
                            )
                        }
                    }
                }
                // The legal-information entry is added only when showLegalInformation() returns
                // true. It opens through the base activity.
                if (TabletUtils.showLegalInformation()) {
                    item {
                        LegalInfoButton(stringResource(R.string.legal_information)) {
                            Navigator.openLegalInformation(getBaseActivity())
                        }
                    }
                }
            }
            // Emitted last, so the tracking card is drawn over the list whenever ordersViewModel
            // is tracking an order.
            if (trackedOrder != null) {
                OrderTrackingCard(ordersViewModel)
            }
        } ?: Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // Shown alone while the profile has not loaded yet.
            CircularProgressIndicator(
                modifier = Modifier.size(48.dp),
                color = colorResource(R.color.accent)
            )
        }
    }
}
