package com.mirotra.customer.core.profile.ViewModel;

import com.mirotra.customer.core.base.network.PosBaseResponse;
import com.mirotra.customer.core.common.helpers.Logger;

import gl.l_2;

import hl.p_2;

import uk.t_2;

/**
 * Success callback for adding an email contact; it only logs and returns the unit value.
 */
final class EmailContactAddedHandler extends p_2 implements l_2 {
    public static final EmailContactAddedHandler INSTANCE = new EmailContactAddedHandler();

    public final void handle(PosBaseResponse it) {
        Logger.info("New email contact added successfully");
    }

    @Override
    public Object invoke(Object response) {
        this.handle((PosBaseResponse) response);
        return t_2.a;
    }

    EmailContactAddedHandler() {
        super(1);
    }
}
