/*
 * Hosts the order screen: reads order options from the launching intent's extras and creates the
 * matching OrderFragment, and answers CartHost queries by forwarding them to whatever fragment is
 * current.
 */
package com.mirotra.customer.core.order.activities;

import android.os.BaseBundle;

import androidx.fragment.app.Fragment;

import com.mirotra.customer.core.base.activities.BaseNavDrawerActivity;
import com.mirotra.customer.core.order.fragments.OrderFragment;
import com.mirotra.customer.core.order.presenters.CartPresenter;
import com.yumasoft.ypos.rashensushen.customer.R;

import cart.CartHost;

public class OrderActivity extends BaseNavDrawerActivity implements CartHost {

  private final static String TAG = "OrderActivity";

  @Override
  protected Fragment createFragment() {
    // These defaults apply when the intent has no extras at all; with extras, missing boolean keys
    // read as false and orderViewType falls back to 1.
    String orderId = null;
    String storeId = null;
    boolean repeatOrder = false;
    boolean openCheckout = false;
    int orderViewType = 1;
    String vdId = null;
    boolean fromPayment = false;

    BaseBundle bundle = getIntent().getExtras();
    if (bundle != null) {
      orderId = bundle.getString("order_id");
      storeId = bundle.getString("store_id");
      repeatOrder = bundle.getBoolean("repeat_order");
      orderViewType = bundle.getInt("orderViewType", 1);
      vdId = bundle.getString("vd_id");
      openCheckout = bundle.getBoolean("open_checkout");
      fromPayment = bundle.getBoolean("from_payment");
    }

    // Only the payment path uses the separate factory and passes fromPayment; otherwise the same
    // values go to the regular one.
    if (fromPayment) {
      return OrderFragment.newInstanceFromPayment(orderId, storeId, orderViewType, repeatOrder, vdId, openCheckout, fromPayment);
    }

    return OrderFragment.newInstance(orderId, storeId, orderViewType, repeatOrder, vdId, openCheckout);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.main_a_without_toolbar;
  }

  @Override
  protected String getScreenName() {
    return TAG;
  }

  @Override
  public CartPresenter getOrderPresenter() {
    // The current fragment must implement CartHost, or this cast throws ClassCastException.
    return ((CartHost) getCurrentFragment()).getOrderPresenter();
  }

  @Override
  public String getStoreName() {
    return ((CartHost) getCurrentFragment()).getStoreName();
  }
}
