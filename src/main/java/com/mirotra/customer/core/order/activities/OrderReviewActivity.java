/*
 * Shows an OrderReviewFragment for the order id from the intent, with no title and no visible
 * action bar and with back navigation enabled; finishWithResult closes it and reports RESULT_OK to
 * its caller.
 */
package com.mirotra.customer.core.order.activities;

import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.Fragment;

import com.mirotra.customer.core.base.activities.BaseNavDrawerActivity;
import com.mirotra.customer.core.order.fragments.OrderReviewFragment;

public class OrderReviewActivity extends BaseNavDrawerActivity {

  private final static String TAG = "OrderReviewActivity";

  public void finishWithResult() {
    setResult(RESULT_OK);
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Window features must be requested before content is added, so this runs ahead of
    // super.onCreate.
    supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    if (getSupportActionBar() != null) {
      getSupportActionBar().hide();
    }
  }

  @Override
  public boolean isBackEnabled() {
    return true;
  }

  @Override
  protected Fragment createFragment() {
    String orderId = getIntent().getStringExtra("order_id");
    // Editing stays off unless the caller passes is_editable as true.
    boolean isEditable = getIntent().getBooleanExtra("is_editable", false);
    return OrderReviewFragment.Companion.newInstance(orderId, isEditable, true);
  }

  @Override
  protected String getScreenName() {
    return TAG;
  }

}
