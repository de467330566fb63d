package com.mirotra.customer.core.homescreen.network.dto;

/** The customer's loyalty points. */
public class ContentPointsDto {
    public double points;
}
