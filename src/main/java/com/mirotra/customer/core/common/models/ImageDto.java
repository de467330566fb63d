package com.mirotra.customer.core.common.models;

/** An image the server keeps, named by its id (the tenant's logo, the customer's avatar). */
public class ImageDto {
    public String imageId;
}
