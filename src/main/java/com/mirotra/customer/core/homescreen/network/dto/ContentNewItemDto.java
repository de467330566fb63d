package com.mirotra.customer.core.homescreen.network.dto;

/** The new items tile: its title and picture. */
public class ContentNewItemDto {
    public String title;
    public String imageId;
}
