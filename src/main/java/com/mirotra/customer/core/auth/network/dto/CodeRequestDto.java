package com.mirotra.customer.core.auth.network.dto;

/** A confirmation code asked for or checked: the contact type, the contact and the code. */
public class CodeRequestDto {
    public String type;
    public String value;
    public String code;

    public CodeRequestDto(String type, String value, String code) {
        this.type = type;
        this.value = value;
        this.code = code;
    }
}
