/*
 * Builds MainViewModel with no arguments, for a ViewModelProvider to call.
 */
package com.mirotra.customer.core.common.viewModels;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.mirotra.customer.core.common.application.Application;

/** Makes MainViewModel. */
public class MainViewModelFactory implements ViewModelProvider.Factory {
    public MainViewModelFactory(Application application) {
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // modelClass is not checked: the unchecked cast returns a MainViewModel for any request,
        // so this factory fits only MainViewModel lookups.
        return (T) new MainViewModel();
    }
}
