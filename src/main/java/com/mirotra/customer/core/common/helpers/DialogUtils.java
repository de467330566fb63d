package com.mirotra.customer.core.common.helpers;

import android.app.Activity;
import android.app.AlertDialog;

/** Plain dialogs. */
public final class DialogUtils {
    private DialogUtils() {
    }

    /** An alert with a title, a message and OK, over the given activity; nothing without one. */
    public static void showAlert(Activity activity, String title, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }
}
