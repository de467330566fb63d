package com.mirotra.customer.core.payment.models;

/** A payment gateway's web form: its URL (and data to post there, when usePost), and the URL it returns to. */
public class PaymentWebForm {
    public String url;
    public String data;
    public String returnUrl;
    public boolean usePost;
}
