package com.mirotra.customer.core.store.network.dtos;

import java.math.BigDecimal;
import java.util.List;

/** An item of a store's menu with the options a customer may add to it. */
public class MenuItemDto {
    public static class Option {
        public String id;
        public String name;
        public BigDecimal price;
    }

    public String menuItemId;
    public String name;
    public BigDecimal price;
    public List<Option> options;
    /** The menu category the item is listed under. */
    public String category;
    /** How many pieces a scanned barcode stands for. */
    public long quantity = 1;
}
