package com.mirotra.customer.core.auth.network.dto;

import java.io.Serializable;

/** One way to confirm the account: the contact type (EMAIL or PHONE) and the contact it goes to. */
public class ConfirmationTypeItem implements Serializable {
    public static final String EMAIL = "EMAIL";
    public static final String PHONE = "PHONE";

    public String type;
    public String value;

    public ConfirmationTypeItem(String type, String value) {
        this.type = type;
        this.value = value;
    }
}
