/*
 * Hosts AddBankCardFragment inside the navigation-drawer shell, passing it the store id from the
 * launching intent and titling the screen for adding a bank card.
 */
package com.mirotra.customer.core.payment.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.mirotra.customer.core.base.activities.BaseNavDrawerActivity;
import com.mirotra.customer.core.payment.fragments.AddBankCardFragment;
import com.yumasoft.ypos.rashensushen.customer.R;

public final class AddBankCardActivity extends BaseNavDrawerActivity {
    private final String screenName = "AddBankCardActivity";

    public static final int NONE = 0;

    @Override
    protected Fragment createFragment() {
        // If the extra is absent this is null, and it is passed to the fragment unchanged.
        String storeId = getIntent().getStringExtra("extra_store_id");
        return AddBankCardFragment.Companion.newInstance(storeId);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitle(getString(R.string.add_bank_card_title));
    }

    @Override
    protected String getScreenTag() {
        return screenName;
    }
}
