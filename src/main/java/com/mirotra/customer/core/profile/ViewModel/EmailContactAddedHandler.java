/*
 * Success callback run after ProfileViewModel adds a new email contact; it ignores the response
 * and writes a fixed info message. invoke casts to PosBaseResponse before delegating and returns
 * Unit, since a Kotlin Function1 must return a value.
 */
package com.mirotra.customer.core.profile.ViewModel;

import com.mirotra.customer.core.base.network.PosBaseResponse;
import com.mirotra.customer.core.common.helpers.Logger;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

final class EmailContactAddedHandler extends Lambda implements Function1 {
    public static final EmailContactAddedHandler INSTANCE = new EmailContactAddedHandler();

    public final void handle(PosBaseResponse response) {
        Logger.info("New email contact added successfully");
    }

    @Override
    public Object invoke(Object response) {
        this.handle((PosBaseResponse) response);
        return Unit.INSTANCE;
    }

    EmailContactAddedHandler() {
        super(1);
    }
}
