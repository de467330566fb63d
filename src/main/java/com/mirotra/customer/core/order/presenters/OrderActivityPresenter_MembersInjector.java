/*
 * Dagger members injector that fills the orderRepository field of OrderActivityPresenter. Each
 * time injectMembers runs, it calls get() on the stored Provider and assigns the result directly
 * to the field, so that field must stay accessible from this package.
 */
package com.mirotra.customer.core.order.presenters;

import com.mirotra.customer.core.order.model.OrderRepository;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class OrderActivityPresenter_MembersInjector implements MembersInjector {
    private final Provider orderRepositoryProvider;

    public OrderActivityPresenter_MembersInjector(Provider provider) {
        this.orderRepositoryProvider = provider;
    }

    public static MembersInjector create(Provider provider) {
        return new OrderActivityPresenter_MembersInjector(provider);
    }

    public static void injectOrderRepository(OrderActivityPresenter orderActivityPresenter, OrderRepository orderRepository) {
        orderActivityPresenter.orderRepository = orderRepository;
    }

    public void injectMembers(OrderActivityPresenter orderActivityPresenter) {
        injectOrderRepository(orderActivityPresenter, (OrderRepository) this.orderRepositoryProvider.get());
    }

    /**
     * Untyped MembersInjector entry point; an argument that is not an OrderActivityPresenter fails
     * the cast with ClassCastException.
     */
    public void injectMembers(Object instance) {
        injectMembers((OrderActivityPresenter) instance);
    }
}
