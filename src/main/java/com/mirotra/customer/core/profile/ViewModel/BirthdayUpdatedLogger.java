/*
 * Success callback for the birthday update: a one-argument Kotlin function that debug-logs the
 * server response under the BirthdayUpdate tag. invoke casts its argument to PosBaseResponse, so
 * any other type throws ClassCastException, and returns Unit.
 */
package com.mirotra.customer.core.profile.ViewModel;

import android.util.Log;

import com.mirotra.customer.core.base.network.PosBaseResponse;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

final class BirthdayUpdatedLogger extends Lambda implements Function1 {
    public static final BirthdayUpdatedLogger INSTANCE = new BirthdayUpdatedLogger();

    public final void handle(PosBaseResponse response) {
        Log.d("BirthdayUpdate", "Birthday updated successfully: " + response);
    }

    @Override
    public Object invoke(Object response) {
        this.handle((PosBaseResponse) response);
        return Unit.INSTANCE;
    }

    BirthdayUpdatedLogger() {
        super(1);
    }
}
