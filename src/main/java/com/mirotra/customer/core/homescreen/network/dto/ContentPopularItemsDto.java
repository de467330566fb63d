package com.mirotra.customer.core.homescreen.network.dto;

/** The popular items tile: its title and picture. */
public class ContentPopularItemsDto {
    public String title;
    public String imageId;
}
