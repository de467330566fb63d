package com.mirotra.customer.core.order.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mirotra.customer.core.order.activities.OrderReviewActivity;
import com.mirotra.customer.core.order.vo.HistoryOrderVo;
import com.yumasoft.ypos.rashensushen.customer.R;

/**
 * A placed order to look over, read only: the order as the details show it, with the customer's rating; Done
 * returns to the caller of OrderReviewActivity with RESULT_OK.
 */
public class OrderReviewFragment extends OrderDetailsFragment {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        /** The order with its cancel/retry/repeat actions or without them, and with the Done button or without it. */
        public OrderReviewFragment newInstance(String orderId, boolean withActions, boolean withDone) {
            OrderReviewFragment fragment = withArguments(new OrderReviewFragment(), orderId, withActions);
            fragment.requireArguments().putBoolean("with_done", withDone);
            return fragment;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View done = view.findViewById(R.id.doneButton);
        done.setVisibility(requireArguments().getBoolean("with_done") ? View.VISIBLE : View.GONE);
        done.setOnClickListener(v -> ((OrderReviewActivity) requireActivity()).finishWithResult());
    }

    @Override
    public void showOrder(HistoryOrderVo order) {
        super.showOrder(order);
        TextView review = requireView().findViewById(R.id.orderReview);
        review.setVisibility(order.orderReview != null ? View.VISIBLE : View.GONE);
        if (order.orderReview != null) {
            review.setText(getString(R.string.order_review_rating, order.orderReview.rating, order.orderReview.comment));
        }
    }
}
