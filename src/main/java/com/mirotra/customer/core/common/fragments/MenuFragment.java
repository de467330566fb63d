package com.mirotra.customer.core.common.fragments;

import androidx.fragment.app.Fragment;

/** The menu detail screen (MainActivity.showDetailFragment); nothing in the app gives it content or opens it yet. */
public class MenuFragment extends Fragment {
    public static MenuFragment newInstance() {
        return new MenuFragment();
    }
}
