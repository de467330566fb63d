/*
 * Builds a new PromoRepository from the stored provider and name on each call; outside this
 * package it is reached through PromoModuleProvidesFactory.
 */
package com.mirotra.customer.core.promo.injection.modules;

import providers.DataProvider;
import repositories.PromoRepository;

public class PromoModule {
    private final DataProvider dataProvider;
    private final String name;

    public PromoModule(DataProvider dataProvider, String name) {
        this.dataProvider = dataProvider;
        this.name = name;
    }

    PromoRepository provideRepository() {
        return new PromoRepository(dataProvider, name);
    }
}
