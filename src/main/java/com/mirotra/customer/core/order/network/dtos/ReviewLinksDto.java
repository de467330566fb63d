package com.mirotra.customer.core.order.network.dtos;

import java.util.List;

/** Where the customer can review a closed order: named links (review sites, the tenant's form). */
public class ReviewLinksDto {
    public List<Link> links;

    public static class Link {
        public String name;
        public String url;
    }
}
