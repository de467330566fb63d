/*
 * Base of the sign-in steps. Each step inflates the same form layout and reveals only the views it
 * uses, through show. The host activity has to be an AuthListener, which supplies the bottom
 * button, the dimming and the presenter, and an AuthView, which navigates between steps.
 */
package com.mirotra.customer.core.auth.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.yumasoft.ypos.rashensushen.customer.R;

import listeners.AuthListener;
import presenters.AuthPresenter;
import views.AuthView;

/** A sign-in step: one form, of which each step shows the views it needs. */
public abstract class AuthFragment extends BaseFragment {
    protected AuthListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to an activity that isn't an AuthListener fails here with a
        // ClassCastException.
        listener = (AuthListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.auth_form_f, container, false);
    }

    protected <T extends View> T show(int id) {
        // The caller's assignment fixes T. A wrong type throws a ClassCastException, and an id
        // missing from the form throws a NullPointerException on the next line.
        T view = requireView().findViewById(id);
        view.setVisibility(View.VISIBLE);
        return view;
    }

    protected TextView show(int id, String text) {
        TextView view = show(id);
        view.setText(text);
        return view;
    }

    protected String text(int id) {
        // The text is trimmed, so surrounding spaces never reach the presenter. The view must be a
        // TextView.
        return ((TextView) requireView().findViewById(id)).getText().toString().trim();
    }

    protected AuthPresenter presenter() {
        return listener.getPresenter();
    }

    protected AuthView authView() {
        return (AuthView) requireActivity();
    }
}
