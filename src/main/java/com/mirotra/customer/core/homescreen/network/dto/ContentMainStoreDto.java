package com.mirotra.customer.core.homescreen.network.dto;

/** The main store tile: its title and picture. */
public class ContentMainStoreDto {
    public String title;
    public String imageId;
}
