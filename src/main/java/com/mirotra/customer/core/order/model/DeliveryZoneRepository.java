/*
 * Declares the Retrofit endpoint inline and wraps it: each call asks the app component for a
 * service instance and posts the request body, leaving the PosBaseResponse envelope intact for the
 * caller to unwrap.
 */
package com.mirotra.customer.core.order.model;

import rx.Single;

import com.mirotra.customer.core.base.network.PosBaseResponse;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.store.network.dtos.CompactDeliveryZoneDto;
import com.mirotra.customer.core.store.network.dtos.ListResponse;
import com.mirotra.customer.core.store.network.dtos.TenantDeliveryZonesRequestDto;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.android.schedulers.AndroidSchedulers;

/** The delivery zones of all of a tenant's stores, for tenants with several stores. */
public class DeliveryZoneRepository {
    public interface DeliveryZoneApi {
        @POST("api/delivery-zones")
        Single<PosBaseResponse<ListResponse<CompactDeliveryZoneDto>>> getTenantDeliveryZones(@Body TenantDeliveryZonesRequestDto request);
    }

    public Single<PosBaseResponse<ListResponse<CompactDeliveryZoneDto>>> loadTenantDeliveryZones(TenantDeliveryZonesRequestDto request) {
        // Only the delivery of results moves to the main thread; the thread the request runs on is
        // left to the service the component builds.
        return Application.getAppComponent().api(DeliveryZoneApi.class).getTenantDeliveryZones(request).observeOn(AndroidSchedulers.mainThread());
    }
}
