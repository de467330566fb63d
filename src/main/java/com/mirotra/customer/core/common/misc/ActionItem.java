package com.mirotra.customer.core.common.misc;

/** One action of an actions dialog: its title and what it does (given the dialog). */
public class ActionItem {
    public interface Action {
        void run(Object dialog);
    }

    public final String title;
    public final Action action;

    public ActionItem(String title, Action action) {
        this.title = title;
        this.action = action;
    }
}
