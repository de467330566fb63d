package com.mirotra.customer.core.base.activities;

/** A screen that goes back on request from its fragments. */
public interface BackHandler {
    void handleBack();
}
