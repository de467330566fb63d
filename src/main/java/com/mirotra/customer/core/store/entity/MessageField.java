package com.mirotra.customer.core.store.entity;

/** Fields of a message that requests sort and filter by; selectorValue is the field's name on the server. */
public enum MessageField {
    CREATED("created"),
    IS_READ("isRead"),
    TENANT_ID("tenantId");

    public final String selectorValue;

    MessageField(String selectorValue) {
        this.selectorValue = selectorValue;
    }
}
