package com.mirotra.customer.core.base.fragments;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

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

    // --- cart issue ---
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
}
