package com.mirotra.customer.core.homescreen.models;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Placeholder (written by the profile issue for ProfileView): makes the HomeScreenViewModel; the home issue
 * completes it.
 */
public class HomeScreenViewModelFactory implements ViewModelProvider.Factory {
    public HomeScreenViewModelFactory(Context context, FragmentActivity activity) {
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return modelClass.cast(new HomeScreenViewModel());
    }
}
