/*
 * Sets PromoFragment's package-private repository field from outside the fragment; it has no state
 * and cannot be instantiated.
 */
package com.mirotra.customer.core.promo.fragments;

import repositories.PromoRepository;

public final class PromoFragmentMembersInjector {
    private PromoFragmentMembersInjector() {
    }

    public static void injectRepository(PromoFragment instance, PromoRepository repository) {
        instance.repository = repository;
    }
}
