package com.mirotra.customer.core.history.ViewModel;

import androidx.lifecycle.ViewModel;

/**
 * Placeholder (written by the profile issue for ProfileView): the order history's view model with its load
 * states. The history issue completes it.
 */
public class HistoryViewModel extends ViewModel {
    public abstract static class State {
        public static final class Success extends State {
        }
    }
}
