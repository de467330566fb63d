package providers;

import com.mirotra.customer.core.promo.network.PromoApi;

/** Hands the promo repository its server interface. */
public interface DataProvider {
    PromoApi getPromoApi();
}
