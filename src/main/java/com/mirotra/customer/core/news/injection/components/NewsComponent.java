/*
 * Injection contract whose inject fills NewsFragment's fields, called from its onAttach.
 */
package com.mirotra.customer.core.news.injection.components;

import com.mirotra.customer.core.news.fragments.NewsFragment;

public interface NewsComponent {
    void inject(NewsFragment newsFragment);
}
