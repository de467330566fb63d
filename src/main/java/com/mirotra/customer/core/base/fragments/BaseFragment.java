package com.mirotra.customer.core.base.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.l0_2;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.mirotra.customer.core.base.activities.BaseActivity;

/**
 * Minimal version (promo branch) for the start issue to complete: a screen whose layout id comes in the
 * "layoutIdArg" argument; its view models are made with (Application, saved state).
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(requireArguments().getInt("layoutIdArg"), container, false);
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    protected String getFragmentName() {
        return getClass().getSimpleName();
    }

    /** Shows fragment over this screen in containerId, animated in and out; back removes it. */
    public void addFragment(Fragment fragment, int containerId, int enterAnimRes, int exitAnimRes) {
        getChildFragmentManager().beginTransaction()
                .setCustomAnimations(enterAnimRes, exitAnimRes, enterAnimRes, exitAnimRes)
                .add(containerId, fragment)
                .addToBackStack(getFragmentName())
                .commit();
    }

    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> type, @NonNull CreationExtras extras) {
                try {
                    return type.getConstructor(android.app.Application.class, l0_2.class).newInstance(
                            requireActivity().getApplication(), new l0_2(SavedStateHandleSupport.createSavedStateHandle(extras)));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("No (Application, l0_2) constructor in " + type, e);
                }
            }
        };
    }
}
