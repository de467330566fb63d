package com.mirotra.customer.core.base.viewModels;

import android.app.Application;

import androidx.lifecycle.a_2;
import androidx.lifecycle.l0_2;

import com.mirotra.customer.core.common.helpers.Logger;

/**
 * Base for the app's view models; logs creation and clearing under the subclass tag.
 */
public abstract class BaseViewModel extends a_2 {
    protected final l0_2 savedState;

    public BaseViewModel(Application app, l0_2 savedStateHandle) {
        super(app);
        savedState = savedStateHandle;
        // getLogTag is called from this constructor, so overrides must not depend on subclass
        // fields.
        Logger.log(getLogTag(), "init");
    }

    protected abstract String getLogTag();

    /**
     * The cast assumes the running application object is the app's own Application class.
     */
    protected com.mirotra.customer.core.common.application.Application getApp(){
        return (com.mirotra.customer.core.common.application.Application) b();
    }

    @Override
    protected void onCleared() {
        Logger.log(getLogTag(), "onCleared");
        super.onCleared();
    }

    protected android.content.Context getContext() {
        return b();
    }
}
