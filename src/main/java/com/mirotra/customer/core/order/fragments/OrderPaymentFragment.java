package com.mirotra.customer.core.order.fragments;

import androidx.fragment.app.Fragment;

import com.mirotra.customer.core.payment.models.TipAmount;

import java.math.BigDecimal;

/** The payment part (method, tip, change) of the order presenter contract. */
public class OrderPaymentFragment extends Fragment {

    /** What the order's payment choices ask of the presenter. */
    public interface Listener {
        default void onPaymentClicked() {
        }

        default void onTipSelected(TipAmount newTipAmount) {
        }

        default void onChangeFromEntered(BigDecimal cashAmount) {
        }

        default Boolean isMobilePaymentDisabled() {
            return false;
        }
    }
}
