package com.mirotra.customer.core.auth.network.dto;

/** Whether an account exists for an email. */
public class EmailCheckDto {
    public boolean registered;
}
