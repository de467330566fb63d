package com.mirotra.customer.core.store.vo;

/** A menu item as the menu shows it; the store menu issue gives it its fields. */
public class MenuItemVo {
}
