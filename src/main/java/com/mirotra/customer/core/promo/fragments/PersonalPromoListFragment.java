/*
 * Reuses the whole list screen of FilteredPromoListFragment and swaps only the view model, taking
 * PersonalPromoListViewModel from the parent fragment's scope. Layout, paging, refresh, retry and
 * row taps therefore behave the same.
 */
package com.mirotra.customer.core.promo.fragments;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.mirotra.customer.core.base.viewModels.ItemViewModel;
import com.mirotra.customer.core.promo.models.PersonalPromoListViewModel;

/** The signed-in customer's own promotions, shown like the general list. */
public class PersonalPromoListFragment extends FilteredPromoListFragment {

    public static Fragment newInstance() {
        return new PersonalPromoListFragment();
    }

    @Override
    protected ItemViewModel<?> getViewModel() {
        return new ViewModelProvider(requireParentFragment()).get(PersonalPromoListViewModel.class);
    }
}
