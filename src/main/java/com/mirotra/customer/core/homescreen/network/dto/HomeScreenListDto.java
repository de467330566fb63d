package com.mirotra.customer.core.homescreen.network.dto;

/**
 * One tile of the home screen: its HomeScreenContainerType id and its content, which the server sends as a
 * JSON text (read with JsonUtils.fromJson into the Content*Dto of the type).
 */
public class HomeScreenListDto {
    public Integer containerType;
    public Object content;
}
