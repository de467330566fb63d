/*
 * Builds the home screen's view models for a ViewModelProvider. A request for
 * HomeScreenListViewModel gets one wired to a HomeScreenRepository over the HomeScreenApi and to
 * six tile view models. Every other requested class gets a new HomeScreenViewModel.
 */
package com.mirotra.customer.core.homescreen.models;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.homescreen.dataSources.HomeScreenRepository;
import com.mirotra.customer.core.homescreen.network.HomeScreenApi;

/**
 * Makes the home screen's view models: the HomeScreenViewModel (order state), and the HomeScreenListViewModel
 * (tiles) with the tiles' own view models, which belong to the activity so that the screen shares them.
 */
public class HomeScreenViewModelFactory implements ViewModelProvider.Factory {
    private final FragmentActivity activity;

    public HomeScreenViewModelFactory(Context context, FragmentActivity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // The class is matched by identity, so a subclass of HomeScreenListViewModel takes the
        // other branch.
        if (modelClass == HomeScreenListViewModel.class) {
            // A provider on the activity's store returns the same tile instance for each class
            // while the activity lives, so the views can read the very models this list view model
            // fills.
            ViewModelProvider tiles = new ViewModelProvider(activity);
            return modelClass.cast(new HomeScreenListViewModel(
                    new HomeScreenRepository(Application.getComponent().api(HomeScreenApi.class)),
                    tiles.get(PointsViewModel.class),
                    tiles.get(ContentCategoriesViewModel.class),
                    tiles.get(PromoViewModel.class),
                    tiles.get(StoresOnHomeViewModel.class),
                    tiles.get(NewsListViewModel.class),
                    tiles.get(PersonalPromoViewModel.class)));
        }
        // Class.cast throws ClassCastException when the requested class is not HomeScreenViewModel
        // or one of its supertypes.
        return modelClass.cast(new HomeScreenViewModel());
    }
}
