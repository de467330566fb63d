package com.mirotra.customer.core.profile.fragments;

import com.mirotra.customer.core.profile.View.ProfileView;

/** The profile screen, as the side menu and the bottom bar open it. */
public class ProfileFragment extends ProfileView {
}
