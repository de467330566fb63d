package com.mirotra.customer.core.pin.ui;

/** The PIN entry screen; the PIN issue gives it its content. */
public class PinScreen {
}
