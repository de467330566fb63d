/*
 * Builds and hands out the app's shared objects behind AppComponent. Retrofit and a per-type map
 * of interfaces are made lazily under the instance lock. The NetworkHelper this class returns can
 * drop them, after which api() rebuilds them; the OkHttpClient itself is kept. Some getters return
 * a kept instance (profile, bindings, payment and order repositories, plus the tenant and store
 * repositories made on first use), while others build a new object per call. The inject methods
 * pass the kept OrderRepository or a NavigationPresenter constructor to injector classes, or set
 * the field directly.
 */
package com.mirotra.customer.core.common.application.dependencies;

import com.mirotra.customer.core.common.application.Application;
import rx.Single;
import rx.Observable;

/** The app's component, written by hand: each dependency made once, on first use. */
public class AppComponentImpl implements AppComponent {
    private final Application application;

    public AppComponentImpl(Application application) {
        this.application = application;
    }

    private retrofit2.Retrofit retrofit;
    /**
     * One client backs every Retrofit built here, so a network reset keeps this object and only
     * evicts its pooled connections.
     */
    private final okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
    /**
     * Keyed by interface class; guarded by the instance lock and cleared together with retrofit by
     * the NetworkHelper.
     */
    private final java.util.Map<Class<?>, Object> apis = new java.util.HashMap<>();
    private com.mirotra.customer.core.common.services.TenantRepository tenantRepository;

    /**
     * The Retrofit interface of the given type on the POS server at AppConfig.baseUrl, made once. Its methods
     * may return Single or Observable (see RxCallAdapterFactory); bodies are read and written by JsonUtils' Gson.
     */
    @Override
    public synchronized <T> T api(Class<T> type) {
        // Built on the first call and again on the first call after a reset.
        if (retrofit == null) {
            retrofit = new retrofit2.Retrofit.Builder()
                    .baseUrl(config.AppConfig.baseUrl)
                    // Each request carries the session's access token, read as the request is made (a
                    // logout's own request still has it while the account is being removed).
                    .callFactory(request -> {
                        // With no token the request goes out unchanged. Example: token abc adds
                        // the header Authorization: Bearer abc.
                        String token = com.mirotra.customer.core.auth.AppAccount.getToken();
                        return client.newCall(token == null ? request
                                : request.newBuilder().header("Authorization", "Bearer " + token).build());
                    })
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(
                            com.mirotra.customer.core.common.network.misc.JsonUtils.getGson()))
                    .addCallAdapterFactory(new com.mirotra.customer.core.common.network.misc.RxCallAdapterFactory())
                    .build();
        }
        // computeIfAbsent creates the proxy once per type, so repeated calls return the same
        // instance until a reset; the method's lock guards the plain HashMap.
        return type.cast(apis.computeIfAbsent(type, retrofit::create));
    }

    @Override
    public com.mirotra.customer.core.common.services.TenantApi getTenantApi() {
        return api(com.mirotra.customer.core.common.services.TenantApi.class);
    }

    @Override
    public synchronized com.mirotra.customer.core.common.services.TenantProvider getTenantProvider() {
        // Made on first call under the same lock as api().
        if (tenantRepository == null) {
            tenantRepository = new com.mirotra.customer.core.common.services.TenantRepository();
        }
        return tenantRepository;
    }

    @Override
    public com.mirotra.customer.core.common.push.PushService getPushService() {
        return api(com.mirotra.customer.core.common.push.PushService.class);
    }

    private repository.StoreRepository storeRepository;

    @Override
    public synchronized repository.StoreRepository storeRepository() {
        if (storeRepository == null) {
            // Made with the StoreApi current at that moment. A reset does not clear this field, so
            // the repository keeps that StoreApi instance.
            storeRepository = new repository.StoreRepository(api(repository.StoreRepository.StoreApi.class));
        }
        return storeRepository;
    }

    @Override
    public com.mirotra.customer.core.auth.network.AuthApi getApiComponent() {
        return api(com.mirotra.customer.core.auth.network.AuthApi.class);
    }

    @Override
    public com.mirotra.customer.core.common.storage.CacheStorage getStorage() {
        // A new CacheStorage on each call, as in Application.getCache.
        return new com.mirotra.customer.core.common.storage.CacheStorage(application);
    }

    @Override
    public com.mirotra.customer.core.common.storage.SessionStorage getSession() {
        return new com.mirotra.customer.core.common.storage.SessionStorage(application);
    }

    /** Drops the Retrofit interfaces made so far and their connections; the next requests start afresh. */
    @Override
    public com.mirotra.customer.core.common.network.NetworkHelper getNetworkHelper() {
        // Inside the lambda, this is the component itself, so the reset takes the same lock as
        // api() and cannot interleave with building; eviction runs after the lock is released.
        return () -> {
            synchronized (this) {
                retrofit = null;
                apis.clear();
            }
            client.connectionPool().evictAll();
        };
    }

    @Override
    public com.mirotra.customer.core.news.injection.modules.NewsModule newsModule() {
        // Built on each call with the cached NewsService and the same base URL Retrofit uses.
        return new com.mirotra.customer.core.news.injection.modules.NewsModule(api(services.NewsService.class), config.AppConfig.baseUrl);
    }

    @Override
    public legal.LegalUrls legalUrls() {
        return new legal.LegalUrls(application.getResources());
    }

    private final profileapi.ProfileApi profileApi = new profileapi.ProfileApi();
    private final com.mirotra.customer.core.auth.network.BindingsApi bindingsApi = new com.mirotra.customer.core.auth.network.BindingsApi();

    @Override
    public profileapi.ProfileApi profileApi() {
        return profileApi;
    }

    @Override
    public com.mirotra.customer.core.auth.network.BindingsApi bindingsApi() {
        return bindingsApi;
    }

    @Override
    public com.mirotra.customer.core.promo.injection.modules.PromoModule promoModule() {
        // Passes a supplier instead of an instance, so the module gets the PromoApi from api()
        // when it asks, which after a reset is the rebuilt one.
        return new com.mirotra.customer.core.promo.injection.modules.PromoModule(
                () -> api(com.mirotra.customer.core.promo.network.PromoApi.class), "promo");
    }

    /**
     * Kept for the component's lifetime and returned on every call.
     */
    private final com.mirotra.customer.core.payment.repository.PaymentRepository paymentRepository = new com.mirotra.customer.core.payment.repository.PaymentRepository();

    @Override
    public com.mirotra.customer.core.payment.repository.PaymentRepository getPaymentRepository() {
        return paymentRepository;
    }

    @Override
    public repository.StoreIdProvider storeIdProvider() {
        // A new StoreIdProvider on each call.
        return new repository.StoreIdProvider();
    }

    @Override
    public void inject(com.mirotra.customer.core.main.activities.MainActivity activity) {
        // Creates a new injector on each call, with NavigationPresenter's constructor as its
        // provider.
        com.mirotra.customer.core.main.activities.MainActivityInjector.create(navigation.NavigationPresenter::new).injectMembers(activity);
    }

    private final com.mirotra.customer.core.order.model.OrderRepository orderRepository = new com.mirotra.customer.core.order.model.OrderRepository();

    @Override
    public void inject(com.mirotra.customer.core.order.presenters.OrderActivityPresenter presenter) {
        // The provider is a reference to orderRepository(), so the presenter gets the same kept
        // OrderRepository as every other caller.
        com.mirotra.customer.core.order.presenters.OrderActivityPresenter_MembersInjector.create(this::orderRepository).injectMembers(presenter);
    }

    @Override
    public void inject(com.mirotra.customer.core.store.fragments.ShoppingCartFragment fragment) {
        // Sets the fragment's field directly with the same kept OrderRepository.
        fragment.orderRepository = orderRepository;
    }

    @Override
    public com.mirotra.customer.core.order.model.OrderRepository orderRepository() {
        return orderRepository;
    }

    @Override
    public com.mirotra.customer.core.order.vo.OrderVoMapper orderVoFactory() {
        // A new mapper on each call.
        return new com.mirotra.customer.core.order.vo.OrderVoMapperImpl();
    }

    @Override
    public com.mirotra.customer.core.order.model.DeliveryZoneRepository deliveryZoneRepository() {
        return new com.mirotra.customer.core.order.model.DeliveryZoneRepository();
    }

    @Override
    public com.mirotra.customer.core.common.services.TenantRepository tenantRepository() {
        // The same cast as in Application.getTenantRepository, relying on getTenantProvider
        // returning a TenantRepository.
        return (com.mirotra.customer.core.common.services.TenantRepository) getTenantProvider();
    }

    @Override
    public com.mirotra.customer.core.common.misc.LocationProvider locationProvider() {
        // A new LocationProvider on each call, built from the application context.
        return new com.mirotra.customer.core.common.misc.LocationProvider(application);
    }
}
