/*
 * Exposes PromoModule as a javax.inject Provider whose get asks the module for a repository and
 * rejects a null result.
 */
package com.mirotra.customer.core.promo.injection.modules;

import dagger.internal.Preconditions;
import repositories.PromoRepository;
import javax.inject.Provider;

public final class PromoModuleProvidesFactory implements Provider {
    private final PromoModule module;

    public PromoModuleProvidesFactory(PromoModule module) {
        this.module = module;
    }

    public static PromoModuleProvidesFactory create(PromoModule module) {
        return new PromoModuleProvidesFactory(module);
    }

    /**
     * Public and static so that the component in another package can reach the module's
     * package-private method.
     */
    public static PromoRepository provideRepository(PromoModule module) {
        return Preconditions.checkNotNull(module.provideRepository(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public PromoRepository get() {
        return provideRepository(module);
    }
}
