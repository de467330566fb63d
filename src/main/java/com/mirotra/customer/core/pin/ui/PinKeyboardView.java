/*
 * Builds its own layout: a text line, then twelve keys in rows of three whose clicks all go to
 * onKey. onKey edits the code, shows it as bullets and checks whether entry is done. Entry is done
 * on the confirm key when isButtonConfirm, and otherwise whenever the code is four digits long.
 * The listener must answer TRUE, or the code is cleared.
 */
package com.mirotra.customer.core.pin.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yumasoft.ypos.rashensushen.customer.R;

/** The PIN keyboard: digits, erase and a confirm key (without it the code goes out at 4 digits); a refused code is cleared. */
public class PinKeyboardView extends LinearLayout {
    public interface OnCodeEnteredListener {
        /**
         * A null answer counts as a refusal.
         */
        Boolean onCodeEntered(CharSequence code);
    }

    private final StringBuilder code = new StringBuilder();
    private final TextView codeView;
    private final boolean isButtonConfirm;
    private OnCodeEnteredListener listener;

    public PinKeyboardView(Context context, boolean isButtonConfirm) {
        super(context);
        this.isButtonConfirm = isButtonConfirm;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        codeView = new TextView(context);
        codeView.setText(R.string.pin_title);
        addView(codeView);
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", context.getString(R.string.pin_erase), "0",
                isButtonConfirm ? context.getString(R.string.ok_button_text) : ""};
        LinearLayout row = null;
        for (int i = 0; i < keys.length; i++) {
            // Indices 0, 3, 6 and 9 start new rows, so row is set before the first key is added.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row);
            }
            Button key = new Button(context);
            key.setText(keys[i]);
            // The key is known by its label. Without a confirm key the last button is blank, and
            // its empty text matches no branch.
            key.setOnClickListener(v -> onKey(key.getText().toString()));
            row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnCodeEnteredListener(OnCodeEnteredListener listener) {
        this.listener = listener;
    }

    private void onKey(String key) {
        if (key.matches("\\d")) {
            code.append(key);
        } else if (key.equals(getContext().getString(R.string.pin_erase)) && code.length() > 0) {
            code.setLength(code.length() - 1);
        }
        codeView.setText(code.toString().replaceAll(".", "●"));
        // Without confirm, an accepted code stays at four digits: a fifth digit is not done, and
        // erasing it back to four asks the listener again.
        boolean done = isButtonConfirm ? key.equals(getContext().getString(R.string.ok_button_text)) : code.length() == 4;
        if (done && listener != null && !Boolean.TRUE.equals(listener.onCodeEntered(code.toString()))) {
            code.setLength(0);
            codeView.setText(R.string.pin_wrong);
        }
    }
}
