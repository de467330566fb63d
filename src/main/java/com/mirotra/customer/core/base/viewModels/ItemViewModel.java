/*
 * Turns one LiveData of ViewState, supplied by the subclass through createState, into three
 * LiveData streams and two runnable actions for a view. Each time the source emits a new
 * ViewState, every switchMap drops its previous inner LiveData and follows that state's primary,
 * secondary or tertiary one.
 */
package com.mirotra.customer.core.base.viewModels;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.LiveData;

import com.mirotra.customer.core.common.models.ViewState;

public abstract class ItemViewModel<Item> extends BaseViewModel {
    protected final LiveData<ViewState<Item>> stateSource;
    public final LiveData primaryData;
    public final LiveData secondaryData;
    public final LiveData tertiaryData;

    public ItemViewModel(Application app, SavedStateHandle savedStateHandle) {
        super(app, savedStateHandle);
        // createState is called from the constructor, before the subclass's own fields are
        // initialized.
        stateSource = createState();
        primaryData = Transformations.switchMap(stateSource, ItemViewModel::selectPrimary);
        secondaryData = Transformations.switchMap(stateSource, ItemViewModel::selectSecondary);
        tertiaryData = Transformations.switchMap(stateSource, ItemViewModel::selectTertiary);
    }

    protected abstract LiveData<ViewState<Item>> createState();

    private static LiveData selectPrimary(ViewState state) {
        return state.primary;
    }

    private static LiveData selectSecondary(ViewState state) {
        return state.secondary;
    }

    private static LiveData selectTertiary(ViewState state) {
        return state.tertiary;
    }

    /**
     * Runs the action of the latest emitted state; nothing happens before any state is emitted or
     * when the state has no such action.
     */
    public void runFirstAction() {
        ViewState<Item> state = stateSource.getValue();
        if (state != null && state.firstAction != null) {
            state.firstAction.run();
        }
    }

    public void runSecondAction() {
        ViewState<Item> state = stateSource.getValue();
        if (state != null && state.secondAction != null) {
            state.secondAction.run();
        }
    }
}
