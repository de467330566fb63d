/*
 * Static helpers for moving between screens and telling the user things: an intent that starts
 * MainActivity on a fresh task, AlertDialog-based error, action-list, confirm and retry dialogs,
 * and a short Toast. The error dialog's text travels in fragment arguments, so the dialog still
 * has it after the system recreates the fragment.
 */
package com.mirotra.customer.core.common.helpers;

import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.mirotra.customer.core.main.activities.MainActivity;

/** Intents between the app's screens. */
public final class ActivityUtils {
    /**
     * Only static helpers, so no instances.
     */
    private ActivityUtils() {
    }

    /**
     * MainActivity on top of a cleared task, as the home screen.
     */
    public static Intent homeIntent(Context context) {
        // NEW_TASK with CLEAR_TASK removes the task's other activities before MainActivity starts,
        // so back from it leaves the app.
        return new Intent(context, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    /** A dialog telling the user of an error in the given text. */
    public static DialogFragment buildErrorFragment(Context context, String text) {
        ErrorDialogFragment dialog = new ErrorDialogFragment();
        Bundle arguments = new Bundle();
        // Stored in the arguments, not a field, so a fragment the system rebuilds after a
        // configuration change still shows the text.
        arguments.putString("text", text);
        dialog.setArguments(arguments);
        return dialog;
    }

    public static class ErrorDialogFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Reads the text back under the same "text" key; the OK button has no listener, so it
            // only dismisses.
            return new AlertDialog.Builder(requireContext())
                    .setMessage(requireArguments().getString("text"))
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
        }
    }

    /** A dialog listing the actions; picking one runs it with the dialog. */
    public static Dialog createActionsDialog(java.util.List<com.mirotra.customer.core.common.misc.ActionItem> items, Context context) {
        // Titles keep the list's order, so the which index the dialog reports maps straight back
        // to the same ActionItem. An empty list gives a dialog with no rows.
        String[] titles = new String[items.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = items.get(i).title;
        }
        return new AlertDialog.Builder(context)
                .setItems(titles, (dialog, which) -> items.get(which).action.run(dialog))
                .create();
    }

    public static void showConfirmDialog(Context context, String title, String text, android.content.DialogInterface.OnClickListener onConfirm) {
        // Shown at once; the cancel button only dismisses, and onConfirm runs only for OK.
        new AlertDialog.Builder(context).setTitle(title).setMessage(text)
                .setPositiveButton(android.R.string.ok, onConfirm)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static void showNetworkErrorDialog(Context context, String title, String text,
                                              android.content.DialogInterface.OnClickListener onRetry,
                                              android.content.DialogInterface.OnClickListener onDecline) {
        // Not cancelable, so back or a tap outside cannot dismiss it. The user must press retry or
        // cancel, and that button's listener runs.
        new AlertDialog.Builder(context).setTitle(title).setMessage(text).setCancelable(false)
                .setPositiveButton(com.yumasoft.ypos.rashensushen.customer.R.string.payment_retry, onRetry)
                .setNegativeButton(android.R.string.cancel, onDecline)
                .show();
    }

    /** A short message over the screen. */
    public static void showMessage(Context context, String message) {
        // Shown for the short Toast duration and then removed by the system.
        android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show();
    }
}
