/*
 * Defines what the app's parts get from its dependency source: a generic api(Class) for Retrofit
 * interfaces, named getters for APIs, repositories, storage and helpers, and inject methods that
 * fill the fields of MainActivity, OrderActivityPresenter and ShoppingCartFragment. Application
 * builds it as an AppComponentImpl and exposes it through static getters.
 */
package com.mirotra.customer.core.common.application.dependencies;

/** What the app's parts get from the application: repositories, APIs and injectors. */
public interface AppComponent {
    /** The Retrofit interface of the given type on the POS server (see AppComponentImpl.api). */
    <T> T api(Class<T> type);

    com.mirotra.customer.core.common.services.TenantApi getTenantApi();

    /**
     * AppComponentImpl returns its TenantRepository here, which Application.getTenantRepository
     * and AppComponentImpl.tenantRepository cast back.
     */
    com.mirotra.customer.core.common.services.TenantProvider getTenantProvider();

    com.mirotra.customer.core.common.push.PushService getPushService();

    repository.StoreRepository storeRepository();

    com.mirotra.customer.core.auth.network.AuthApi getApiComponent();

    com.mirotra.customer.core.common.storage.CacheStorage getStorage();

    com.mirotra.customer.core.common.storage.SessionStorage getSession();

    com.mirotra.customer.core.common.network.NetworkHelper getNetworkHelper();

    com.mirotra.customer.core.news.injection.modules.NewsModule newsModule();

    legal.LegalUrls legalUrls();
    profileapi.ProfileApi profileApi();

    com.mirotra.customer.core.auth.network.BindingsApi bindingsApi();
    com.mirotra.customer.core.promo.injection.modules.PromoModule promoModule();
    com.mirotra.customer.core.payment.repository.PaymentRepository getPaymentRepository();

    /**
     * AppComponentImpl returns a new StoreIdProvider on each call.
     */
    repository.StoreIdProvider storeIdProvider();

    /**
     * Each inject method writes into the given object's fields, so call it before that object
     * reads them.
     */
    void inject(com.mirotra.customer.core.main.activities.MainActivity activity);

    void inject(com.mirotra.customer.core.order.presenters.OrderActivityPresenter presenter);

    void inject(com.mirotra.customer.core.store.fragments.ShoppingCartFragment fragment);

    /**
     * AppComponentImpl returns one kept instance, the same one it injects into the presenter and
     * the cart fragment.
     */
    com.mirotra.customer.core.order.model.OrderRepository orderRepository();

    com.mirotra.customer.core.order.vo.OrderVoMapper orderVoFactory();

    com.mirotra.customer.core.order.model.DeliveryZoneRepository deliveryZoneRepository();

    com.mirotra.customer.core.common.services.TenantRepository tenantRepository();

    com.mirotra.customer.core.common.misc.LocationProvider locationProvider();
}
