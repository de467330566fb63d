package com.mirotra.customer.core.history.fragments;

import androidx.fragment.app.Fragment;

/** The order history; the order history issue gives it its content. */
public class OrderHistoryFragment extends Fragment {
}
