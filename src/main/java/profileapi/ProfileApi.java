package profileapi;

import an.b_2;
import an.f_2;

import com.mirotra.customer.core.base.network.PosBaseResponse;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.profile.network.dtos.ContactDto;
import com.mirotra.customer.core.profile.network.dtos.ProfileDto;

import cn.a_2;
import pointsresponses.PointsResponse;
import profile.ProfileResponse;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * The customer's profile on the POS server: the profile itself, its contacts, the birthday and the
 * loyalty points of a tenant. Answers arrive on the main thread, where the screens publish them.
 */
public class ProfileApi {
    public interface Service {
        @GET("api/profile")
        f_2<ProfileResponse> getProfile();

        @GET("api/profile/points")
        f_2<PointsResponse<Integer>> getPoints(@Query("tenantId") String tenantId);

        @PUT("api/profile")
        f_2<ProfileDto> updateProfile(@Body ProfileDto profile);

        @PUT("api/profile/birthday")
        f_2<PosBaseResponse> updateBirthday(@Query("birthDate") String birthDate);

        @POST("api/profile/contacts")
        b_2<PosBaseResponse> addContact(@Body ContactDto contact);

        @GET("api/profile/card")
        f_2<PosBaseResponse<String>> getCard();

        @PUT("api/profile/contacts")
        b_2<PosBaseResponse> updateContact(@Body ContactDto contact, @Query("oldValue") String oldValue, @Query("code") String confirmationCode);
    }

    private Service service() {
        return Application.getComponent().api(Service.class);
    }

    public f_2<ProfileResponse> getProfile() {
        return service().getProfile().q(a_2.c());
    }

    public f_2<PointsResponse<Integer>> getPoints(String tenantId) {
        return service().getPoints(tenantId).q(a_2.c());
    }

    /** The customer's loyalty card number, null without a card. */
    public f_2<PosBaseResponse<String>> getCard() {
        return service().getCard().q(a_2.c());
    }

    public f_2<ProfileDto> updateProfile(ProfileDto profile) {
        return service().updateProfile(profile).q(a_2.c());
    }

    public f_2<PosBaseResponse> updateBirthday(String birthDate) {
        return service().updateBirthday(birthDate).q(a_2.c());
    }

    public b_2<PosBaseResponse> addContact(ContactDto contact) {
        return b_2.wrap(service().addContact(contact).observeOn(a_2.c()));
    }

    public b_2<PosBaseResponse> updateContact(ContactDto contact, String oldValue, String confirmationCode) {
        return b_2.wrap(service().updateContact(contact, oldValue, confirmationCode).observeOn(a_2.c()));
    }
}
