package com.mirotra.customer.core.common.models;

/** The tenant's country, as the server sends it (ISO 3166 alpha-3). */
public enum CountryCodes {
    RUS, BLR, KAZ, ARM, AZE, UZB, KGZ, GEO, GBR, USA
}
