package com.mirotra.customer.core.common.misc;

import rx.functions.Action1;

/** An option of a dialog: its text and what choosing it does (given the dialog). */
public class DialogItem {
    public final String title;
    public final Action1 action;

    public DialogItem(String title, Action1 action) {
        this.title = title;
        this.action = action;
    }
}
