package com.mirotra.customer.core.common.models;

/** A delivery address; the cart issue gives it its fields. */
public class Address {
}
