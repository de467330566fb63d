package com.mirotra.customer.core.profile.fragments;

import androidx.fragment.app.Fragment;

/** The profile screen; the profile issue gives it its content. */
public class ProfileFragment extends Fragment {
}
