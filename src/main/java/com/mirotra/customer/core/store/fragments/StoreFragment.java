/*
 * Shows one store. In onViewCreated it picks a Single source: the repository's store when an id
 * was given, otherwise the host activity's observed store. It renders the result on the main
 * thread and opens the store list on any error. The shown store's id is written into the
 * fragment's StorePresenter, which onMenuItemAdded then uses to record items and update the cart
 * summary. The child menu fragment is swapped only when the store differs, and the subscription
 * lives from onViewCreated to onDestroyView.
 */
package com.mirotra.customer.core.store.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mirotra.customer.core.base.activities.BaseActivity;
import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.mirotra.customer.core.browse.fragments.BrowseFragment;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.DateFormatter;
import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.common.helpers.Navigator;
import com.mirotra.customer.core.common.models.NavDestination;
import com.mirotra.customer.core.store.injection.presenter.StorePresenter;
import com.mirotra.customer.core.store.network.dtos.StoreFullDto;
import com.mirotra.customer.core.store.vo.MenuItemVo;
import com.yumasoft.ypos.rashensushen.customer.R;

import java.math.BigDecimal;
import java.util.Date;

import rx.Single;
import rx.Subscription;
import observer.StoreObserver;
import options.CartItemOptions;
import rx.android.schedulers.AndroidSchedulers;

/**
 * A store (by default the activity's current one, from its StoreObserver): its name, address and
 * whether it is open, its menu below, and what was added to the cart from it, which opens the store's cart. With no
 * store chosen the store list opens.
 */
public class StoreFragment extends BaseFragment implements StoreMenuFragment.MenuListener {
    /**
     * A field of the fragment rather than of its view, so the cart lines outlive a view
     * recreation.
     */
    private final StorePresenter presenter = new StorePresenter();
    /**
     * Assigned in onViewCreated and released in onDestroyView, one per view.
     */
    private Subscription storeSubscription;

    /** The menu of one store; with a null id, of the activity's current store. */
    public static StoreFragment newInstance(String storeId) {
        StoreFragment fragment = new StoreFragment();
        Bundle arguments = new Bundle();
        // A null id is stored as it is. onViewCreated reads it back and falls back to the
        // activity's store.
        arguments.putString("store_id", storeId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.store_f, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.changeStoreButton).setOnClickListener(v -> openStoreList());
        view.findViewById(R.id.cartSummary).setOnClickListener(v -> Navigator.openDestination(requireActivity(), NavDestination.CART));
        // Arguments are absent when the fragment was not built through newInstance; the activity's
        // store is then used.
        String storeId = getArguments() != null ? getArguments().getString("store_id") : null;
        // With no id, the host activity must implement StoreObserver, or this cast throws
        // ClassCastException.
        Single source = storeId != null ? Application.getComponent().storeRepository().getStore(storeId)
                : ((StoreObserver) requireActivity()).observeStore();
        // Results arrive on the main thread because showStore touches views. The raw Single type
        // is why the store and the error are cast.
        storeSubscription = source.observeOn(AndroidSchedulers.mainThread())
                .subscribe(store -> showStore((StoreFullDto) store), error -> {
                    Logger.logError((Throwable) error);
                    openStoreList();
                });
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing keeps a late result from reaching showStore after the view is gone, where
        // requireView would throw IllegalStateException.
        storeSubscription.unsubscribe();
        super.onDestroyView();
    }

    private void showStore(StoreFullDto store) {
        // Set before any item can be added, since addMenuItem saves into the current order of the
        // store with this id.
        presenter.storeId = store.id;
        ((TextView) requireView().findViewById(R.id.storeName)).setText(store.name);
        ((TextView) requireView().findViewById(R.id.storeDetails)).setText(DateFormatter.formatAddress(store.address) + "\n"
                + getString(store.isOpenAt(new Date(), null) ? R.string.store_open_now : R.string.store_closed_now));
        Fragment menu = getCurrentChildFragment();
        // Replaces the menu only when the container holds no StoreMenuFragment or one for another
        // store. This keeps the existing menu fragment when the same store is delivered again.
        if (!(menu instanceof StoreMenuFragment) || !store.id.equals(((StoreMenuFragment) menu).getStoreId())) {
            getChildFragmentManager().beginTransaction().replace(R.id.storeMenuContainer, StoreMenuFragment.newInstance(store.id)).commit();
        }
    }

    private void openStoreList() {
        ((BaseActivity) requireActivity()).showContentFragment(BrowseFragment.newInstance(), true);
    }

    public StorePresenter getStorePresenter() {
        return presenter;
    }

    /**
     * Null when nothing has been placed in the menu container yet.
     */
    public Fragment getCurrentChildFragment() {
        return getChildFragmentManager().findFragmentById(R.id.storeMenuContainer);
    }

    @Override
    public void onMenuItemAdded(MenuItemVo menuItem, BigDecimal historicPrice, CartItemOptions itemOptions, String targetServiceMode, String itemNote) {
        presenter.addMenuItem(menuItem, historicPrice, itemOptions, targetServiceMode, itemNote);
        TextView summary = requireView().findViewById(R.id.cartSummary);
        // Made visible on every add; nothing in this fragment hides it again.
        summary.setVisibility(View.VISIBLE);
        // Example: two lines priced 3.50 and 2.00, the first with modifiersPrice 0.50, give count
        // 2 and total 6.00. toPlainString keeps the total out of exponent notation.
        summary.setText(getString(R.string.cart_summary, presenter.cart.size(), presenter.getTotal().toPlainString()));
    }

    /**
     * Passed straight up, so the host activity must also implement StoreMenuFragment.MenuListener.
     */
    @Override
    public void showDetailFragment() {
        ((StoreMenuFragment.MenuListener) requireActivity()).showDetailFragment();
    }
}
