package com.mirotra.customer.core.order.presenters;

import com.mirotra.customer.core.order.model.OrderRepository;

import xh.a_2;

/**
 * Fills orderRepository on an OrderActivityPresenter from the given provider; a new repository is
 * requested on each injection.
 */
public final class OrderActivityPresenter_MembersInjector implements a_2 {
    private final tk.a_2 orderRepositoryProvider;

    public OrderActivityPresenter_MembersInjector(tk.a_2 provider) {
        this.orderRepositoryProvider = provider;
    }

    public static a_2 create(tk.a_2 provider) {
        return new OrderActivityPresenter_MembersInjector(provider);
    }

    public static void injectOrderRepository(OrderActivityPresenter orderActivityPresenter, OrderRepository orderRepository) {
        orderActivityPresenter.orderRepository = orderRepository;
    }

    public void injectMembers(OrderActivityPresenter orderActivityPresenter) {
        injectOrderRepository(orderActivityPresenter, (OrderRepository) this.orderRepositoryProvider.get());
    }

    /**
     * Untyped entry point; the instance must be an OrderActivityPresenter or the cast fails.
     */
    public void c(Object instance) {
        injectMembers((OrderActivityPresenter) instance);
    }
}
