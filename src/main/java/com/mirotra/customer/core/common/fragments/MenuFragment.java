package com.mirotra.customer.core.common.fragments;

import androidx.fragment.app.Fragment;

/** The menu detail screen; the store menu issue gives it its content. */
public class MenuFragment extends Fragment {
    public static MenuFragment newInstance() {
        return new MenuFragment();
    }
}
