/*
 * Success callback run after ProfileViewModel updates an existing email contact; it ignores the
 * response and logs a fixed info message. invoke casts its argument to PosBaseResponse and returns
 * Unit to satisfy Function1.
 */
package com.mirotra.customer.core.profile.ViewModel;

import com.mirotra.customer.core.base.network.PosBaseResponse;
import com.mirotra.customer.core.common.helpers.Logger;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

final class EmailUpdatedLogger extends Lambda implements Function1 {
    public static final EmailUpdatedLogger INSTANCE = new EmailUpdatedLogger();

    public final void handle(PosBaseResponse response) {
        Logger.info("Email updated successfully");
    }

    @Override
    public Object invoke(Object response) {
        this.handle((PosBaseResponse) response);
        return Unit.INSTANCE;
    }

    EmailUpdatedLogger() {
        super(1);
    }
}
