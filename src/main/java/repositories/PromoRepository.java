package repositories;

import com.mirotra.customer.core.promo.network.dto.PromoDetailsDto;

import providers.DataProvider;
import rx.Single;

/** Reads one promotion, by its coupon id, for the screen named name. */
public class PromoRepository {
    private final DataProvider dependency;
    private final String name;

    public PromoRepository(DataProvider dependency, String name) {
        this.dependency = dependency;
        this.name = name;
    }

    public Single<PromoDetailsDto> getPromo(Long couponId) {
        return dependency.getPromoApi().getPromo(couponId).map(response -> response.result);
    }
}
