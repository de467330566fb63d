package com.mirotra.customer.core.auth.network.dto;

import java.io.Serializable;

/** The customer's profile as registration sends it and login returns it. */
public class CustomerInfoDto implements Serializable {
    public String name;
    public String email;
    public String phone;
    public String password;
}
