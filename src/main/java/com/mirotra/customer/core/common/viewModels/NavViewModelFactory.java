/*
 * Builds NavViewModel with the application passed in, for a ViewModelProvider to call.
 */
package com.mirotra.customer.core.common.viewModels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/** Makes NavViewModel with the application. */
public class NavViewModelFactory implements ViewModelProvider.Factory {
    private final Application application;

    public NavViewModelFactory(Application application) {
        this.application = application;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // modelClass is not checked: the unchecked cast returns a NavViewModel for any request, so
        // this factory fits only NavViewModel lookups.
        return (T) new NavViewModel(application);
    }
}
