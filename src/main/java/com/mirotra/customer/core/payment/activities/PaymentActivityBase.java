/*
 * Declares an empty abstract class with no members.
 */
package com.mirotra.customer.core.payment.activities;

public abstract class PaymentActivityBase {
}
