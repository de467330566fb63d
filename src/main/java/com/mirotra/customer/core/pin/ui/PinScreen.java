/*
 * Locks the screen behind a PIN keyboard placed in the given container, and unlocks it once the
 * right code is typed. show sets the shared AppFlags.pinScreenShown flag and tells the activity
 * the session is locked. A correct code clears that flag and pinRequested, then hands this screen
 * and the container id back to the activity.
 */
package com.mirotra.customer.core.pin.ui;

import android.view.View;
import android.view.ViewGroup;

import com.mirotra.customer.core.base.activities.BaseActivity;
import com.mirotra.customer.core.common.helpers.AppFlags;

/** The PIN keyboard over a locked screen until the app's PIN is typed. */
public class PinScreen {
    public void show(BaseActivity activity, ViewGroup container) {
        PinKeyboardView keyboard = new PinKeyboardView(activity, true);
        keyboard.setOnCodeEnteredListener(code -> onCodeEntered(activity, container, code));
        // The keyboard replaces whatever the container held.
        container.removeAllViews();
        container.addView(keyboard);
        container.setVisibility(View.VISIBLE);
        AppFlags.pinScreenShown = true;
        activity.onSessionLocked();
    }

    private Boolean onCodeEntered(BaseActivity activity, ViewGroup container, CharSequence code) {
        // A wrong code returns false and leaves both flags and the keyboard as they are.
        if (!AppFlags.isPinCorrect(code)) {
            return Boolean.FALSE;
        }
        AppFlags.pinRequested = false;
        AppFlags.pinScreenShown = false;
        activity.onPinScreenShown(this, container.getId());
        return Boolean.TRUE;
    }
}
