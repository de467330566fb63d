/*
 * Shows a string resource as a short toast through the application context, so no activity is
 * needed.
 */
package com.mirotra.customer.core.common.helpers;

import android.widget.Toast;

import com.mirotra.customer.core.common.application.Application;

/** Short messages over the screen. */
public final class ToastHelper {
    private ToastHelper() {
    }

    public static void show(int stringRes) {
        Toast.makeText(Application.getContext(), stringRes, Toast.LENGTH_SHORT).show();
    }
}
