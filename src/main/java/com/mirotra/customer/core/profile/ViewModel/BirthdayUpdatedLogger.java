package com.mirotra.customer.core.profile.ViewModel;

import android.util.Log;

import com.mirotra.customer.core.base.network.PosBaseResponse;

import gl.l_2;

import hl.p_2;

import uk.t_2;

/**
 * Success callback for the birthday update; it logs the response at debug level.
 */
final class BirthdayUpdatedLogger extends p_2 implements l_2 {
    public static final BirthdayUpdatedLogger INSTANCE = new BirthdayUpdatedLogger();

    public final void handle(PosBaseResponse it) {
        Log.d("BirthdayUpdate", "Birthday updated successfully: " + it);
    }

    @Override
    public Object invoke(Object response) {
        this.handle((PosBaseResponse) response);
        return t_2.a;
    }

    BirthdayUpdatedLogger() {
        super(1);
    }
}
