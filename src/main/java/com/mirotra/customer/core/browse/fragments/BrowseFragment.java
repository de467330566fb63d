/*
 * Lists the stores that pass a SearchFilter in a child StoreSelectFragment. Stores are fetched
 * through BrowsePresenter with the device location, and the filter button shows how many filters
 * are active. The filter screen opens over this one in dialogContainer. Its result comes back
 * through onActivityResult as JSON, replaces the filter and reloads the list. The filter lives on
 * the fragment instance, so it outlives view recreation and is shared by every reload.
 */
package com.mirotra.customer.core.browse.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.mirotra.customer.core.browse.injection.presenters.BrowsePresenter;
import com.mirotra.customer.core.common.Constants;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.AppPreferences;
import com.mirotra.customer.core.common.helpers.DateFormatter;
import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.common.helpers.Navigator;
import com.mirotra.customer.core.common.models.ServiceContext;
import com.mirotra.customer.core.common.network.misc.JsonUtils;
import com.mirotra.customer.core.common.storage.SessionStorage;
import com.mirotra.customer.core.order.fragments.StoreSelectFragment;
import com.mirotra.customer.core.store.entity.SearchFilter;
import com.mirotra.customer.core.store.injection.presenter.StorePresenter;
import com.mirotra.customer.core.store.network.dtos.StoreFullDto;
import com.mirotra.customer.core.store.network.dtos.StoreLessDto;
import com.yumasoft.ypos.rashensushen.customer.R;

import java.util.List;

import browse.BrowseHost;
import rx.android.schedulers.AndroidSchedulers;
import config.FeatureFlags;

/**
 * The stores to choose from, narrowed by a filter that the filter screen (over this one) edits and
 * returns. Choosing a store opens it; its info button shows its address and phone.
 */
public class BrowseFragment extends BaseFragment implements BrowseHost, StoreSelectFragment.StoreSelectListener {
    private final BrowsePresenter presenter = new BrowsePresenter();
    /**
     * The launcher is registered as a field initializer, which meets the AndroidX rule that
     * registration happen before the fragment starts. Its callback reloads whether or not the
     * permission was granted.
     */
    private final ActivityResultLauncher<String> locationPermission =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> loadStores());
    private SearchFilter filter;

    public static BrowseFragment newInstance() {
        return new BrowseFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.browse_f, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A filter is built only on the first view creation, so a recreated view keeps the one the
        // user chose. Open now starts on only when the feature flag is set and the "show_open_now"
        // preference, which defaults to true, allows it.
        if (filter == null) {
            filter = new SearchFilter();
            filter.openNow = FeatureFlags.showOpenNow && AppPreferences.get("show_open_now", true);
        }
        // After a state restore the fragment manager already holds the list, so a second one is
        // not stacked. commitNow makes the list findable at once for showStores.
        if (getChildFragmentManager().findFragmentById(R.id.storeListContainer) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.storeListContainer, StoreSelectFragment.newInstance(null, null)).commitNow();
        }
        view.findViewById(R.id.filterButton).setOnClickListener(v -> openFilters());
        loadStores();
        // Distances need the location; the list is loaded again once it is allowed.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            locationPermission.launch(Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    private void loadStores() {
        // Both the permission callback and onActivityResult can call this after the view is
        // destroyed, so it stops quietly.
        if (getView() == null) {
            return;
        }
        ((Button) getView().findViewById(R.id.filterButton)).setText(getString(R.string.filters_count, filter.getActiveFilterCount()));
        // The presenter already delivers on the main thread, so no observeOn is needed. On failure
        // the error is only logged and the list shown before stays.
        presenter.loadStores(filter, new ServiceContext(requireContext()).getLocation())
                .subscribe(this::showStores, error -> Logger.logError(error));
    }

    private void showStores(List<StoreLessDto> stores) {
        // The response can arrive after the view is gone. It is dropped so that no view is touched
        // and no child is looked up.
        if (getView() == null) {
            return;
        }
        getView().findViewById(R.id.emptyLabel).setVisibility(stores.isEmpty() ? View.VISIBLE : View.GONE);
        ((StoreSelectFragment) getChildFragmentManager().findFragmentById(R.id.storeListContainer)).setStores(stores);
    }

    private void openFilters() {
        // The filter screen goes on the back stack, so back closes it and returns to this list.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.dialogContainer, StoreFilterFragment.newInstance(filter))
                .addToBackStack(null)
                .commit();
    }

    /** The filter screen's result, handed here by MainActivity.applyFilterAndReturn. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.REQUEST_SEARCH_FILTER && resultCode == Activity.RESULT_OK) {
            // The whole filter is replaced from the "extra_search_filter" JSON, the same key
            // StoreFilterFragment reads its argument from.
            filter = JsonUtils.getGson().fromJson(data.getStringExtra("extra_search_filter"), SearchFilter.class);
            loadStores();
        }
    }

    @Override
    public BrowsePresenter getBrowsePresenter() {
        return presenter;
    }

    /** No store is shown here. */
    @Override
    public StorePresenter getStorePresenter() {
        return null;
    }

    @Override
    public void onStoreSelected(StoreLessDto store) {
        // The chosen store becomes the current one (the menu's store).
        new SessionStorage(requireContext()).setStoreId(store.id);
        // The session's store id is set before the full store is fetched, so it changes even if
        // the fetch fails. The result is moved to the main thread because opening the store uses
        // the activity.
        Application.getComponent().storeRepository().getStore(store.id).observeOn(AndroidSchedulers.mainThread())
                .subscribe(full -> Navigator.openStore(requireActivity(), full), error -> Logger.logError(error));
    }

    @Override
    public void onStoreInfoClicked(StoreLessDto store) {
        new AlertDialog.Builder(requireContext())
                .setTitle(store.name)
                .setMessage(DateFormatter.formatAddress(store.address) + "\n" + store.phone)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
