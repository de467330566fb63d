package com.mirotra.customer.core.homescreen.fragments;

import androidx.fragment.app.Fragment;

/** The home screen; the home screen issue gives it its content. */
public class HomeScreenFragment extends Fragment {
}
