package com.mirotra.customer.core.common.application.dependencies;

/** What the app's parts get from the application: repositories, APIs and injectors. */
public interface AppComponent {
    // --- tenant settings, push, network base (tenant issue) ---
    /** The Retrofit interface of the given type on the POS server (see AppComponentImpl.api). */
    <T> T api(Class<T> type);

    com.mirotra.customer.core.common.services.TenantApi getTenantApi();

    com.mirotra.customer.core.common.services.TenantProvider getTenantProvider();

    com.mirotra.customer.core.common.push.PushService getPushService();

    repository.StoreRepository storeRepository();

    // --- sign-in (auth issue) ---
    com.mirotra.customer.core.auth.network.AuthApi getApiComponent();
    // --- news, messages, legal (news issue) ---
    com.mirotra.customer.core.news.injection.modules.NewsModule newsModule();

    legal.LegalUrls legalUrls();
    // --- profile (profile issue) ---
    profileapi.ProfileApi profileApi();

    com.mirotra.customer.core.auth.network.BindingsApi bindingsApi();
    // --- promo (promo issue) ---
    com.mirotra.customer.core.promo.injection.modules.PromoModule promoModule();
}
