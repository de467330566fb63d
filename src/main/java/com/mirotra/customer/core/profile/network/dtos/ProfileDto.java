package com.mirotra.customer.core.profile.network.dtos;

import java.util.Date;
import java.util.List;

/**
 * The customer's profile as the server sends and takes it.
 */
public class ProfileDto {
    public String firstName;
    public String lastName;
    public Date birthDate;
    public List<ContactDto> contacts;
    public List<ProfileAddressDto> addresses;
    public boolean isDeviceVerified;

    public List<ProfileAddressDto> getAddresses() {
        return addresses;
    }

    /** The contact the customer signs in with, else the first one. */
    public ContactDto getContact() {
        if (contacts == null || contacts.isEmpty()) {
            return null;
        }
        for (ContactDto contact : contacts) {
            if (contact.loginUse) {
                return contact;
            }
        }
        return contacts.get(0);
    }

    public com.mirotra.customer.core.common.models.ImageDto image;

    public String getFullName() {
        return lastName == null ? firstName : firstName == null ? lastName : firstName + " " + lastName;
    }
}
