package com.mirotra.customer.core.homescreen.network.dto;

/** The customer's card: its number and the tile size (1: the small tile beside the points). */
public class ContentPointsQRDto {
    public String cardNo;
    public int size;
}
