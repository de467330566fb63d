package com.mirotra.customer.core.common.misc;

import rx.functions.Action1;

/** A row of an action sheet: its text, optional icon, and what tapping it does (given the dialog). */
public class ActionSheetItem {
    public enum Type {
        ACTION, ADDRESS, ADD_ADDRESS
    }

    public final String title;
    public final Type type;
    public int icon;
    /** A disabled row is shown but keeps the sheet open when tapped. */
    public boolean enabled = true;
    public boolean highlighted;
    private final Action1 action;

    public ActionSheetItem(String title, Action1 action) {
        this(title, action, Type.ACTION);
    }

    public ActionSheetItem(String title, Action1 action, Type type) {
        this.title = title;
        this.action = action;
        this.type = type;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public Action1 getAction() {
        return action;
    }
}
