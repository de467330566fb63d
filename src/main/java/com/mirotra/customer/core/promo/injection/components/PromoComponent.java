/*
 * Declares an inject method that fills a PromoFragment's dependencies.
 */
package com.mirotra.customer.core.promo.injection.components;

import com.mirotra.customer.core.promo.fragments.PromoFragment;

public interface PromoComponent {
    void inject(PromoFragment promoFragment);
}
