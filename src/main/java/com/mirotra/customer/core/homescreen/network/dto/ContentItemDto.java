package com.mirotra.customer.core.homescreen.network.dto;

/** One item of a category, promo, store or news tile. */
public class ContentItemDto {
    public String id;
    public String name;
    public String imageId;
}
