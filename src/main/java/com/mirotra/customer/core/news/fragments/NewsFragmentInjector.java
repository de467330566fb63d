package com.mirotra.customer.core.news.fragments;

import repositories.NewsRepository;

/**
 * Sets NewsFragment.repository. The field is package-private, so this class stays in the
 * fragment's package.
 */
public final class NewsFragmentInjector {
    public static void injectRepository(NewsFragment instance, NewsRepository repository) {
        instance.repository = repository;
    }
}
