/*
 * Keeps the tablet bottom bar's state as LiveData for the composable bar: the fixed list of five
 * destinations, the selected one, the cart item count and single fragment events for the host.
 * refresh publishes the bar and reads the cached order for the session's order id to set the
 * badge. selectDestination turns a tap into a new fragment; onFragmentChanged and
 * shouldShowBottomNav map a shown fragment back to its destination by comparing classes.
 */
package com.mirotra.customer.core.common.viewModels;

import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mirotra.customer.core.common.fragments.DefaultFragment;
import com.mirotra.customer.core.common.models.Event;
import com.mirotra.customer.core.common.models.NavDestination;
import com.mirotra.customer.core.common.storage.SessionStorage;
import com.mirotra.customer.core.common.storage.SettingsStorage;
import com.mirotra.customer.core.order.network.dtos.OrderDto;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** State of the tablet's bottom bar: its destinations, the selected one, the cart badge. */
public class NavViewModel extends AndroidViewModel {
    /**
     * Fixed bar order; destinationOf checks destinations in this order and returns the first
     * match.
     */
    private static final List<NavDestination> BAR = Arrays.asList(
            NavDestination.HOME, NavDestination.MENU, NavDestination.CART, NavDestination.PROMO, NavDestination.PROFILE);

    /**
     * Empty until refresh is first called, so the bar shows no items before then.
     */
    private final MutableLiveData<List<NavDestination>> destinations = new MutableLiveData<>(Collections.emptyList());
    /**
     * HOME is selected before any tap or screen change.
     */
    private final MutableLiveData<NavDestination> selectedDestination = new MutableLiveData<>(NavDestination.HOME);
    private final MutableLiveData<Integer> badgeCount = new MutableLiveData<>(0);
    private final MutableLiveData<Event<Fragment>> fragmentEvent = new MutableLiveData<>();
    /**
     * Read once from SettingsStorage when the model is built; later changes to the stored setting
     * are not picked up here.
     */
    private final MutableLiveData<Boolean> toggleState;

    public NavViewModel(Application application) {
        super(application);
        toggleState = new MutableLiveData<>(new SettingsStorage(application).getToggleState());
    }

    public LiveData<List<NavDestination>> getDestinations() {
        return destinations;
    }

    public LiveData<NavDestination> getSelectedDestination() {
        return selectedDestination;
    }

    public LiveData<Integer> getBadgeCount() {
        return badgeCount;
    }

    public LiveData<Event<Fragment>> getFragmentEvent() {
        return fragmentEvent;
    }

    public LiveData<Boolean> getToggleState() {
        return toggleState;
    }

    /**
     * Reloads the bar's items and the number of items in the active cart.
     */
    public void refresh() {
        destinations.setValue(BAR);
        OrderDto cart = com.mirotra.customer.core.common.application.Application.getComponent().orderRepository()
                .getCachedOrder(new SessionStorage(getApplication()).getOrderId(), false);
        // No cached order for the session's order id gives 0, which hides the badge in the bar.
        badgeCount.setValue(cart != null ? cart.getItemCount() : 0);
    }

    /**
     * Selects a destination and hands its screen to the activity.
     */
    public void selectDestination(NavDestination destination, int index) {
        selectedDestination.setValue(destination);
        // A destination without an item still opens a screen, the DefaultFragment; otherwise its
        // options fragment factory builds a fresh fragment each call.
        fragmentEvent.setValue(new Event<>(destination.item != null ? destination.item.optionsFragment.call() : DefaultFragment.newInstance()));
    }

    /**
     * The bar shows over the screens it leads to.
     */
    public boolean shouldShowBottomNav(Fragment fragment) {
        return destinationOf(fragment) != null;
    }

    /**
     * Marks the destination of the screen now shown, if it is one.
     */
    public void onFragmentChanged(Fragment fragment) {
        NavDestination destination = destinationOf(fragment);
        if (destination != null) {
            // Screens outside the bar leave the previous selection highlighted.
            selectedDestination.setValue(destination);
        }
    }

    /**
     * Builds a fresh fragment for each destination with an item and compares its class to the
     * given fragment's class; a null fragment or no class match gives null.
     */
    private static NavDestination destinationOf(Fragment fragment) {
        for (NavDestination destination : BAR) {
            if (fragment != null && destination.item != null
                    && destination.item.optionsFragment.call().getClass() == fragment.getClass()) {
                return destination;
            }
        }
        return null;
    }
}
