package com.mirotra.customer.core.news.network.dto;

import java.util.Date;

/** One news item of the tenant, as the server sends it. */
public class NewsDto {
    public String id;
    public String title;
    public String text;
    public Date date;
}
