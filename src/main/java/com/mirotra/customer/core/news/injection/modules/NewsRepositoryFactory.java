/*
 * Supplies NewsRepository instances from a NewsModule in two ways: through a Provider instance
 * (create, then get) or through the static provideNewsRepository, which the component calls
 * directly.
 */
package com.mirotra.customer.core.news.injection.modules;

import dagger.internal.Preconditions;
import repositories.NewsRepository;
import javax.inject.Provider;

public final class NewsRepositoryFactory implements Provider {
    private final NewsModule module;

    public NewsRepositoryFactory(NewsModule module) {
        this.module = module;
    }

    @Override
    public NewsRepository get() {
        return provideNewsRepository(module);
    }

    public static NewsRepositoryFactory create(NewsModule module) {
        return new NewsRepositoryFactory(module);
    }

    public static NewsRepository provideNewsRepository(NewsModule module) {
        // A null repository from the module fails with this message instead of being injected.
        return Preconditions.checkNotNull(module.provideNewsRepository(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
