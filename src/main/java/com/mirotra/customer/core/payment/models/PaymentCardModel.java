package com.mirotra.customer.core.payment.models;

/** The card the customer picked for a payment run outside the app's screens (no fields are read yet). */
public class PaymentCardModel {
}
