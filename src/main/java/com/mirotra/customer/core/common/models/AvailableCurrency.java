package com.mirotra.customer.core.common.models;

/** The tenant's currency, as the server sends it (ISO 4217). */
public enum AvailableCurrency {
    RUB, BYN, KZT, AMD, AZN, UZS, KGS, GEL, GBP, USD, EUR
}
