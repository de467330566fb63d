package com.mirotra.customer.core.common.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.mirotra.customer.core.promo.network.dto.PromoLessDto;

/** The promo screen; the promo issue gives it its content. */
public class PromoFragment extends Fragment {

    /** What the promo screen asks of its host. */
    public interface Listener {
        void onPromoSelected(PromoLessDto promo);

        void onLinkClicked(String link, String linkName, Long couponId);
    }

    /**
     * The promo of one coupon.
     */
    public static PromoFragment newInstance(Long couponId, String name) {
        PromoFragment fragment = new PromoFragment();
        Bundle arguments = new Bundle();
        if (couponId != null) {
            arguments.putLong("coupon_id", couponId);
        }
        arguments.putString("name", name);
        fragment.setArguments(arguments);
        return fragment;
    }
}
