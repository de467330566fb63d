package com.mirotra.customer.core.homescreen.network.dto;

/** A picture on the server, loaded by id with ImageLoader. */
public class ImageDto {
    public String id;
}
