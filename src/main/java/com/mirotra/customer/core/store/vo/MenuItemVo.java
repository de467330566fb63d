package com.mirotra.customer.core.store.vo;

import com.mirotra.customer.core.store.network.dtos.MenuItemDto;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** A menu item as the screens show it and the cart takes it. */
public class MenuItemVo {
    public String menuItemId;
    public String name;
    public BigDecimal price;
    public List<MenuItemDto.Option> options;
    /** How many pieces are ordered; 0 counts as one. */
    public int quantity;
    public boolean weightable;
    public BigDecimal priceWithPromo;
    public String image;

    public MenuItemVo(MenuItemDto dto) {
        menuItemId = dto.menuItemId;
        name = dto.name;
        price = dto.price;
        options = dto.options != null ? dto.options : new ArrayList<>();
        priceWithPromo = dto.price;
    }

    public boolean hasNoModifiers() {
        return options.isEmpty();
    }
}
