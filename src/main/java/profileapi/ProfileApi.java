/*
 * Every public method fetches the Retrofit Service anew, passes its arguments through unchanged
 * and returns the call with delivery moved to the main thread; nothing is cached or unwrapped.
 */
package profileapi;

import rx.Observable;
import rx.Single;

import com.mirotra.customer.core.base.network.PosBaseResponse;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.profile.network.dtos.ContactDto;
import com.mirotra.customer.core.profile.network.dtos.ProfileDto;

import rx.android.schedulers.AndroidSchedulers;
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
    /**
     * Paths have no leading slash, so Retrofit resolves them against the client's base URL and
     * keeps any path that URL has.
     */
    public interface Service {
        @GET("api/profile")
        Single<ProfileResponse> getProfile();

        /**
         * tenantId goes in the query string, and Retrofit leaves it out when null.
         */
        @GET("api/profile/points")
        Single<PointsResponse<Integer>> getPoints(@Query("tenantId") String tenantId);

        @PUT("api/profile")
        Single<ProfileDto> updateProfile(@Body ProfileDto profile);

        /**
         * The birth date travels as a query string in whatever format the caller built, with no
         * body.
         */
        @PUT("api/profile/birthday")
        Single<PosBaseResponse> updateBirthday(@Query("birthDate") String birthDate);

        @POST("api/profile/contacts")
        Observable<PosBaseResponse> addContact(@Body ContactDto contact);

        @GET("api/profile/card")
        Single<PosBaseResponse<String>> getCard();

        /**
         * The new contact goes in the body, and oldValue and the code go as query parameters, each
         * left out when null.
         */
        @PUT("api/profile/contacts")
        Observable<PosBaseResponse> updateContact(@Body ContactDto contact, @Query("oldValue") String oldValue, @Query("code") String confirmationCode);
    }

    /**
     * Looked up on every call instead of held in a field, so requests use whatever service the
     * component returns at that moment.
     */
    private Service service() {
        return Application.getComponent().api(Service.class);
    }

    /**
     * observeOn moves only the delivery of the answer or error; the request runs where the
     * Retrofit call subscribes.
     */
    public Single<ProfileResponse> getProfile() {
        return service().getProfile().observeOn(AndroidSchedulers.mainThread());
    }

    public Single<PointsResponse<Integer>> getPoints(String tenantId) {
        return service().getPoints(tenantId).observeOn(AndroidSchedulers.mainThread());
    }

    /** The customer's loyalty card number, null without a card. */
    public Single<PosBaseResponse<String>> getCard() {
        return service().getCard().observeOn(AndroidSchedulers.mainThread());
    }

    public Single<ProfileDto> updateProfile(ProfileDto profile) {
        return service().updateProfile(profile).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<PosBaseResponse> updateBirthday(String birthDate) {
        return service().updateBirthday(birthDate).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PosBaseResponse> addContact(ContactDto contact) {
        return service().addContact(contact).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PosBaseResponse> updateContact(ContactDto contact, String oldValue, String confirmationCode) {
        return service().updateContact(contact, oldValue, confirmationCode).observeOn(AndroidSchedulers.mainThread());
    }
}
