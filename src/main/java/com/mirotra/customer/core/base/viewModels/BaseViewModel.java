/*
 * Shared base for the app's view models: holds the saved state handle and logs construction and
 * clearing under a tag each subclass supplies.
 */
package com.mirotra.customer.core.base.viewModels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.SavedStateHandle;

import com.mirotra.customer.core.common.helpers.Logger;

public abstract class BaseViewModel extends AndroidViewModel {
    protected final SavedStateHandle savedState;

    public BaseViewModel(Application app, SavedStateHandle savedStateHandle) {
        super(app);
        savedState = savedStateHandle;
        // getLogTag runs from this constructor, before any subclass field initializers, so an
        // implementation must not read subclass fields.
        Logger.log(getLogTag(), "init");
    }

    protected abstract String getLogTag();

    protected com.mirotra.customer.core.common.application.Application getApp(){
        return (com.mirotra.customer.core.common.application.Application) getApplication();
    }

    @Override
    protected void onCleared() {
        Logger.log(getLogTag(), "onCleared");
        super.onCleared();
    }

    protected android.content.Context getContext() {
        return getApplication();
    }
}
