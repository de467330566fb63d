package com.mirotra.customer.core.payment.fragments;

import android.os.Bundle;

import com.yumasoft.ypos.rashensushen.customer.R;

/** Payment by SBP: the online payment screen in its SBP mode (bank link, status watched, cancel). */
public class SbpPaymentFragment extends OnlinePaymentFragment {
    public static final Factory factory = new Factory();

    public static final class Factory {
        private Factory() {
        }

        public SbpPaymentFragment newInstance() {
            Bundle args = new Bundle();
            args.putInt("layoutIdArg", R.layout.payment_f);
            args.putBoolean("sbp", true);
            SbpPaymentFragment fragment = new SbpPaymentFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
