package com.mirotra.customer.core.base.viewModels;

import android.app.Application;

import androidx.lifecycle.l0_2;
import androidx.lifecycle.v0_2;
import androidx.lifecycle.z_2;

import com.mirotra.customer.core.common.models.ViewState;

/**
 * Exposes one view state as three derived streams, so subclasses only have to supply the single
 * source.
 */
public abstract class ItemViewModel<Item> extends BaseViewModel {
    protected final z_2<ViewState<Item>> stateSource;
    public final z_2 primaryData;
    public final z_2 secondaryData;
    public final z_2 tertiaryData;

    public ItemViewModel(Application app, l0_2 savedStateHandle) {
        super(app, savedStateHandle);
        // createState is called from this constructor, before any subclass fields are set, so it
        // must not rely on them.
        stateSource = createState();
        primaryData = v0_2.c(stateSource, ItemViewModel::selectPrimary);
        secondaryData = v0_2.c(stateSource, ItemViewModel::selectSecondary);
        tertiaryData = v0_2.c(stateSource, ItemViewModel::selectTertiary);
    }

    protected abstract z_2<ViewState<Item>> createState();

    private static z_2 selectPrimary(ViewState state) {
        return state.primary;
    }

    private static z_2 selectSecondary(ViewState state) {
        return state.secondary;
    }

    private static z_2 selectTertiary(ViewState state) {
        return state.tertiary;
    }

    /**
     * Does nothing while no state has been set or the state carries no first action.
     */
    public void runFirstAction() {
        ViewState<Item> state = stateSource.e();
        if (state != null && state.firstAction != null) {
            state.firstAction.run();
        }
    }

    /**
     * Same as runFirstAction, for the second action slot.
     */
    public void runSecondAction() {
        ViewState<Item> state = stateSource.e();
        if (state != null && state.secondAction != null) {
            state.secondAction.run();
        }
    }
}
