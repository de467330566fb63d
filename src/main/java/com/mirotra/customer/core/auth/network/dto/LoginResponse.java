package com.mirotra.customer.core.auth.network.dto;

import java.util.List;

import tokens.TokenData;

/**
 * The server's answer to login and registration: the session tokens, the customer, and which of
 * the customer's contacts still wait for confirmation.
 */
public class LoginResponse extends TokenData {
    public CustomerInfoDto customer;
    public boolean needEmail;
    public boolean needPhone;
    public List<ConfirmationTypeItem> confirmationTypes;
}
