package com.mirotra.customer.core.common.misc;

/** An option of a dialog: its text and what choosing it does (given the dialog). */
public class DialogItem {
    public final String title;
    public final en.b_2 action;

    public DialogItem(String title, en.b_2 action) {
        this.title = title;
        this.action = action;
    }
}
