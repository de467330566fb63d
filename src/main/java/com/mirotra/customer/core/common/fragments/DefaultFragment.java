package com.mirotra.customer.core.common.fragments;

import androidx.fragment.app.Fragment;

/** The content holder's empty first fragment on phones; it draws nothing, so the start screen shows. */
public class DefaultFragment extends Fragment {
    public static DefaultFragment newInstance() {
        return new DefaultFragment();
    }
}
