/*
 * Shows one promotion. The name passed in the arguments appears at once, and the repository's
 * details later replace it and fill in the award and description. The repository field is injected
 * in onAttach, before any view uses it. The load runs on the io scheduler and delivers on the main
 * thread, and its subscription is kept so onDestroyView can cancel it.
 */
package com.mirotra.customer.core.promo.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.promo.injection.components.PromoFragmentComponent;
import com.mirotra.customer.core.promo.network.dto.PromoDetailsDto;
import com.mirotra.customer.core.promo.network.dto.PromoLessDto;
import com.yumasoft.ypos.rashensushen.customer.R;

import repositories.PromoRepository;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** One promotion: its name at once, then its award, value and text from the server. */
public class PromoFragment extends Fragment {
    /** The host that opens a promotion chosen in a list, or a link of one. */
    public interface Listener {
        void onPromoSelected(PromoLessDto promo);

        void onLinkClicked(String link, String linkName, Long couponId);
    }

    /**
     * Package-private so PromoFragmentMembersInjector, in the same package, can set it.
     */
    PromoRepository repository;
    private Subscription loading;

    public static PromoFragment newInstance(Long couponId, String name) {
        PromoFragment fragment = new PromoFragment();
        Bundle args = new Bundle();
        // The coupon id is optional; it is stored only when given.
        if (couponId != null) {
            args.putLong("coupon_id", couponId);
        }
        args.putString("name", name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Injecting here, before the view exists, guarantees the repository is set by the time
        // onViewCreated loads the promotion.
        PromoFragmentComponent.builder().module(Application.getComponent().promoModule()).build().inject(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.promo_f_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView name = view.findViewById(R.id.promo_name);
        name.setText(requireArguments().getString("name"));
        // On failure, the description shows the load error text and the name from the arguments
        // stays.
        loading = repository.getPromo(requireArguments().getLong("coupon_id"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(promo -> show(view, promo),
                        error -> ((TextView) view.findViewById(R.id.promo_description)).setText(R.string.promo_load_error));
    }

    private void show(View view, PromoDetailsDto promo) {
        ((TextView) view.findViewById(R.id.promo_name)).setText(promo.name);
        TextView award = view.findViewById(R.id.promo_award);
        // With no award type, the award view keeps whatever the layout gave it. Otherwise the
        // type's template string is formatted with awardValue as its argument.
        if (promo.awardType != null) {
            award.setText(getString(promo.awardType.templateRes, promo.awardValue));
        }
        ((TextView) view.findViewById(R.id.promo_description)).setText(promo.description);
    }

    @Override
    public void onDestroyView() {
        // Cancelling first means a late result never calls show on views that are being torn down.
        loading.unsubscribe();
        super.onDestroyView();
    }
}
