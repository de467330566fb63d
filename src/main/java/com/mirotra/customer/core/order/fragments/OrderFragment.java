package com.mirotra.customer.core.order.fragments;

import androidx.fragment.app.Fragment;

/** The order screen; the cart issue gives it its content. */
public class OrderFragment extends Fragment {
}
