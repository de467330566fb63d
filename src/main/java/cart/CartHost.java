package cart;

import com.mirotra.customer.core.order.presenters.CartPresenter;

/** A screen holding the cart. */
public interface CartHost {
    CartPresenter getOrderPresenter();

    String getStoreName();
}
