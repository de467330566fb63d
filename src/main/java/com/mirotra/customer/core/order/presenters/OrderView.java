package com.mirotra.customer.core.order.presenters;

/** A view that follows the presenter's order. */
public interface OrderView {
    void onOrderChanged();
}
