package com.mirotra.customer.core.base.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.mirotra.customer.core.base.activities.BaseActivity;

/** Base of the app's fragments: back handling and the keyboard. */
public class BaseFragment extends Fragment {

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Runs on every back press of the activity, before anything else: the keyboard goes away.
     */
    public static void onActivityBack(Activity activity) {
        hideKeyboard(activity);
    }

    /**
     * True when the fragment consumed the back press itself.
     */
    public boolean handleBackPressed() {
        return false;
    }

    /**
     * The drawer started to move: the keyboard goes away.
     */
    public void onDrawerStateChanged() {
        if (getActivity() != null) {
            hideKeyboard(getActivity());
        }
    }

    /** The screen's title; none unless the fragment names one. */
    public String getTitle() {
        return null;
    }

    public com.mirotra.customer.core.base.activities.BaseActivity getBaseActivity() {
        return (com.mirotra.customer.core.base.activities.BaseActivity) getActivity();
    }

    /** The name analytics knows the screen by; null for none. */
    public String getScreenName() {
        return null;
    }

    public boolean shouldRetainState() {
        return false;
    }

    /** Wires the views of the created layout. */
    protected void bindViews(View v) {
    }

    @Override
    public void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    /** The layout given in the "layoutIdArg" argument, when there is one. */
    @Override
    public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        int layoutId = getArguments() != null ? getArguments().getInt("layoutIdArg") : 0;
        return layoutId != 0 ? inflater.inflate(layoutId, container, false) : super.onCreateView(inflater, container, savedInstanceState);
    }

    protected String getFragmentTag() {
        return getClass().getSimpleName();
    }

    public View findView(int id) {
        return getView() != null ? getView().findViewById(id) : null;
    }

    public View findViewById(int id) {
        return findView(id);
    }

    public void setClickListener(int id, View.OnClickListener listener) {
        View view = findView(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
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

    /** View models with an (Application, saved state) constructor are made with those. */
    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return BaseActivity.savedStateFactory(requireActivity().getApplication(), super.getDefaultViewModelProviderFactory());
    }
}
