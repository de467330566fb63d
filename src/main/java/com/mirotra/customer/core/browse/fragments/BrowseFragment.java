package com.mirotra.customer.core.browse.fragments;

import androidx.fragment.app.Fragment;

/** The store list; the browse issue gives it its content. */
public class BrowseFragment extends Fragment {
}
