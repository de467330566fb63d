package com.mirotra.customer.core.profile.network.dtos;

/**
 * One contact of the customer (phone or email) as the server keeps it.
 */
public class ContactDto {
    public ContactType contactType;
    public String contactValue;
    public boolean loginUse;
    public boolean isConfirmed;
    public String captchaResponse;

    public enum ContactType {
        PHONE,
        EMAIL
    }
}
