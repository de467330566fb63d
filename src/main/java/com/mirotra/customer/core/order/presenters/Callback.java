/*
 * Declares a no-argument action that CartPresenter.attachView accepts as its argument.
 */
package com.mirotra.customer.core.order.presenters;

public interface Callback {
    void run();
}
