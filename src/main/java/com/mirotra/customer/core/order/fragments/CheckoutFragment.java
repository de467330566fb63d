package com.mirotra.customer.core.order.fragments;

import androidx.fragment.app.Fragment;

/** The checkout screen; the cart issue gives it its content. */
public class CheckoutFragment extends Fragment {

    /** What the screen asks of the cart presenter. */
    public interface Listener {
    }
}
