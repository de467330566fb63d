package com.mirotra.customer.core.store.network;

import com.mirotra.customer.core.base.network.PosBaseResponse;
import com.mirotra.customer.core.store.network.dtos.ListResponse;
import com.mirotra.customer.core.store.network.dtos.MenuItemDto;

import rx.Single;
import retrofit2.http.GET;
import retrofit2.http.Path;

/** The POS server's store menus. */
public interface MenuApi {
    @GET("api/stores/{storeId}/menu")
    Single<PosBaseResponse<ListResponse<MenuItemDto>>> getMenu(@Path("storeId") String storeId);

    /** The menu item sold under the barcode; the result is null when the store sells none. */
    @GET("api/stores/{storeId}/menu/barcodes/{barcode}")
    Single<PosBaseResponse<MenuItemDto>> findItemByBarcode(@Path("storeId") String storeId, @Path("barcode") String barcode);
}
