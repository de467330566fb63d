package com.mirotra.customer.core.profile.ViewModel;

import com.mirotra.customer.core.base.network.PosBaseResponse;
import com.mirotra.customer.core.common.helpers.Logger;

import gl.l_2;

import hl.p_2;

import uk.t_2;

/**
 * Success callback for updating the email contact; it only logs.
 */
final class EmailUpdatedLogger extends p_2 implements l_2 {
    public static final EmailUpdatedLogger INSTANCE = new EmailUpdatedLogger();

    public final void handle(PosBaseResponse it) {
        Logger.info("Email updated successfully");
    }

    @Override
    public Object invoke(Object response) {
        this.handle((PosBaseResponse) response);
        return t_2.a;
    }

    EmailUpdatedLogger() {
        super(1);
    }
}
