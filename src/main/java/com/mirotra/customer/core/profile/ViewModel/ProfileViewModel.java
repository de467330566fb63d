/*
 * Backs the profile screen: on creation it loads the profile with its points and checks whether a
 * card is linked, exposes each field as LiveData, and sends name, email, birthday and card-binding
 * changes through the profile and bindings APIs. The cached ProfileDto in profile is the shared
 * state: loadProfile fills it, and the save paths change it in place before sending, so they only
 * log until a load has succeeded. Bindings go from reloadBindingsForProfile, which finds a store
 * id, to loadBindingsForStore, which publishes masked PANs, instruments and that store id for
 * deleteBinding to reuse.
 */
package com.mirotra.customer.core.profile.ViewModel;

import rx.Observable;
import rx.Single;

import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.mirotra.customer.core.auth.network.BindingsApi;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.AppPreferences;
import com.mirotra.customer.core.common.helpers.DateFormatter;
import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.payment.models.PaymentInstrument;
import com.mirotra.customer.core.payment.network.dtos.BindingResponseDto;
import com.mirotra.customer.core.payment.network.response.GetPaymentProcessorBindingsResponse;
import com.mirotra.customer.core.profile.network.dtos.ContactDto;
import com.mirotra.customer.core.profile.network.dtos.ProfileAddressDto;
import com.mirotra.customer.core.profile.network.dtos.ProfileDto;
import com.mirotra.customer.core.store.entity.Store;
import com.yumasoft.ypos.rashensushen.customer.R;

import profiledata.ProfileWithPoints;

import profileapi.ProfileApi;


import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.text.StringsKt;

import kotlin.Pair;
import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import analytics.Analytics;

public final class ProfileViewModel extends ViewModel {
    public static final int STABLE = 8;
    /**
     * Read from Application at construction, so the application instance must be set up before
     * this view model is created.
     */
    private final ProfileApi profileApi = Application.getInstance().getProfileApi();
    private final BindingsApi bindingsApi = new BindingsApi();
    /**
     * Null until loadProfile succeeds; saveProfile, saveEmailContact and addEmailContact check it
     * and, when null, log instead of sending.
     */
    private ProfileDto profile;

    /**
     * Each MutableLiveData is written only inside this class and exposed through a read-only
     * LiveData view of the same object.
     */
    private final MutableLiveData profileData = new MutableLiveData();
    private final LiveData profileDataLive = this.profileData;

    private final MutableLiveData paymentInstrumentsData = new MutableLiveData();
    private final LiveData paymentInstrumentsLive = this.paymentInstrumentsData;

    private final MutableLiveData emailValueData = new MutableLiveData();
    private final LiveData emailValueLive = this.emailValueData;

    private final MutableLiveData addressesData = new MutableLiveData();
    private final LiveData addressesLive = this.addressesData;

    private final MutableLiveData maskedPansData = new MutableLiveData();
    private final LiveData maskedPansLive = this.maskedPansData;

    /**
     * Name holders start with an explicit null value, so observers get null until the profile
     * arrives.
     */
    private final MutableLiveData firstNameData = new MutableLiveData(null);
    private final MutableLiveData lastNameData = new MutableLiveData(null);

    private final MutableLiveData emailData = new MutableLiveData();
    private final LiveData emailLive = this.emailData;

    private final MutableLiveData birthDateData = new MutableLiveData();
    private final LiveData birthDateLive = this.birthDateData;

    private final MutableLiveData storeIdsData = new MutableLiveData();
    private final LiveData storeIdsLive = this.storeIdsData;
    /**
     * Store id that the current bindings list was loaded for; deleteBinding needs it together with
     * the first instrument.
     */
    private final MutableLiveData bindingsStoreIdData = new MutableLiveData();
    private final LiveData bindingsStoreIdLive = this.bindingsStoreIdData;

    private final MutableLiveData storesData = new MutableLiveData();
    private final LiveData storesLive = this.storesData;

    private final MutableLiveData cardLinkedData = new MutableLiveData();
    private final LiveData cardLinkedLive = this.cardLinkedData;

    private final MutableLiveData pointsLabelData = new MutableLiveData();

    /**
     * Both requests start at once and finish in any order; their results reach the UI only through
     * the LiveData fields.
     */
    public ProfileViewModel() {
        loadProfile();
        checkCardLinked();
    }

    /**
     * Copies one loaded profile into every field holder; each setValue must run on the main
     * thread, as LiveData requires.
     */
    private final void publishProfileData(ProfileWithPoints data) {
        this.profileData.setValue(data);
        // The plural form follows the points count, so for example 1 and 5 points can select
        // different strings.
        this.pointsLabelData.setValue(Application.getInstance().getResources().getQuantityString(R.plurals.profile_points, data.getPoints()));
        // The email goes to both emailValueData and emailData; updateEmail later changes only
        // emailData, so emailValueData keeps the loaded value.
        this.emailValueData.setValue(data.getEmail());

        List<ProfileAddressDto> addresses = data.getAddresses();
        // A missing address list is published as an empty list, so observers of getAddresses never
        // see null from this path.
        if (addresses == null) {
            addresses = CollectionsKt.emptyList();
        }
        this.addressesData.setValue(addresses);

        this.firstNameData.setValue(data.getFirstName());
        this.lastNameData.setValue(data.getLastName());
        this.emailData.setValue(data.getEmail());
        this.birthDateData.setValue(data.getBirthDate());
    }

    private final void loadProfile() {
        // zip waits for both the profile and the points request; if either fails, the error is
        // logged and nothing is published or cached. The tenant id comes from preferences with a
        // null default.
        Single.zip(
                this.profileApi.getProfile(),
                this.profileApi.getPoints(AppPreferences.getString("tenant_id", (String) null)),
                (o1, o2) -> (Pair) ProfileWithPointsCombiner.INSTANCE.invoke(o1, o2)
        ).subscribe(
                next -> {
                    Pair pair = next;
                    ProfileDto profileDto = (ProfileDto) pair.getFirst();
                    // Points may be null and then count as 0.
                    Integer points = (Integer) pair.getSecond();
                    // A null profile leaves the previous cache and LiveData values untouched and
                    // only logs an error.
                    if (profileDto != null) {
                        this.profile = profileDto;
                        Analytics.setProfile(this.profile);
                        ProfileWithPoints data = new ProfileWithPoints(profileDto, points != null ? points : 0);
                        this.publishProfileData(data);

                    } else {
                        Logger.error(new Throwable("Profile data is null"));
                    }
                }, error -> logProfileFetchError(error));
    }

    /**
     * Appends a new unconfirmed EMAIL contact with the current emailData value to the cached
     * profile, then sends it; the local list keeps the contact whatever the request's outcome.
     */
    private final void addEmailContact() {
        ProfileDto profileDto = this.profile;
        // Used only as a flag: it stays null exactly when there was no cached profile.
        Object subscription = null;
        if (profileDto != null) {
            ContactDto newContact = new ContactDto();
            newContact.contactType = ContactDto.ContactType.EMAIL;
            newContact.contactValue = (String) this.emailData.getValue();
            newContact.loginUse = false;
            newContact.isConfirmed = false;
            newContact.captchaResponse = null;
            if (profileDto.contacts != null) {
                profileDto.contacts.add(newContact);
            } else {
                // A mutable list is needed here because later calls add to contacts in place.
                profileDto.contacts = CollectionsKt.mutableListOf(new ContactDto[]{newContact});
            }

            subscription = this.profileApi.addContact(newContact).subscribe(
                    next -> {
                        EmailContactAddedHandler.INSTANCE.invoke(next);
                    }, error -> logContactError(error));
        }

        if (subscription == null) {
            Logger.info("Profile is null");
        }

    }

    /**
     * Updates the first EMAIL contact of the cached profile to the current emailData value and
     * sends it, or falls back to addEmailContact when the profile has no EMAIL contact.
     */
    private final void saveEmailContact() {
        ProfileDto profileDto = this.profile;
        Object subscription = null;
        if (profileDto != null) {
            Object foundContact;
            // first contact of type EMAIL, if any
            findEmailContact: {
                List contacts = profileDto.contacts;
                if (contacts != null) {
                    Iterator iterator = contacts.iterator();

                    while (true) {
                        if (iterator.hasNext()) {
                            Object element = iterator.next();
                            ContactDto contact = (ContactDto) element;
                            if (contact.contactType != ContactDto.ContactType.EMAIL) {
                                continue;
                            }

                            foundContact = element;
                            break findEmailContact;
                        }

                        foundContact = null;
                        break;
                    }
                } else {
                    foundContact = null;
                }
            }

            ContactDto emailContact = (ContactDto) foundContact;
            if (emailContact != null) {
                // The old value is taken before it is overwritten, because updateContact is given
                // it to identify the contact on the server.
                String oldEmailValue = emailContact.contactValue;
                emailContact.contactValue = (String) this.emailData.getValue();
                Logger.info("Updating email contact from " + oldEmailValue + " to " + emailContact.contactValue);
                subscription = this.profileApi.updateContact(emailContact, oldEmailValue, null).subscribe(
                        next -> {
                            EmailUpdatedLogger.INSTANCE.invoke(next);
                        }, error -> {
                            handleEmailError(this, error);
                        });
            } else {
                Logger.info("No existing email contact found, creating new one");
                this.addEmailContact();
                // Unit only marks the branch as handled so the "Profile is null" message is
                // skipped; addEmailContact logs on its own.
                subscription = Unit.INSTANCE;
            }
        }

        if (subscription == null) {
            Logger.info("Profile is null");
        }

    }

    /**
     * Turns one specific update failure into an add: when the error message contains the exact
     * phrase, case-sensitive, a new email contact is created; any other error, or a null message,
     * is only logged.
     */
    private static final void handleEmailError(ProfileViewModel viewModel, Throwable error) {
        String message = error.getMessage();
        // the server does not know the old contact, so it is added as a new one
        boolean contactMissing = message != null && StringsKt.contains(message, "Contact with this value does not exist", false);

        if (contactMissing) {
            Logger.info("Existing contact not found, creating new email contact");
            viewModel.addEmailContact();
        } else {
            Logger.error(error);
        }
    }

    /**
     * Only the local profile is changed: the first EMAIL contact gets the current email, or a new
     * one is added when there is an email. This makes saveProfile send the email along with the
     * rest of the profile.
     */
    private final void applyEmail(ProfileDto dto) {
        ContactDto existingEmailContact = null;
        List<ContactDto> contacts = dto.contacts;
        if (contacts != null) {
            for (ContactDto contact : contacts) {
                if (contact.contactType == ContactDto.ContactType.EMAIL) {
                    existingEmailContact = contact;
                    break;
                }
            }
        }

        if (existingEmailContact != null) {
            // An existing contact takes the value even when emailData is empty or null.
            existingEmailContact.contactValue = (String) this.emailData.getValue();
            Logger.info("Updated email contact: " + existingEmailContact.contactValue);
        } else if (!TextUtils.isEmpty((String) this.emailData.getValue())) {

            ContactDto newContact = new ContactDto();
            newContact.contactType = ContactDto.ContactType.EMAIL;
            newContact.contactValue = (String) this.emailData.getValue();
            newContact.loginUse = false;
            newContact.isConfirmed = false;
            newContact.captchaResponse = null;

            if (dto.contacts != null)
                dto.contacts.add(newContact);
            else
                dto.contacts = CollectionsKt.mutableListOf(new ContactDto[]{newContact});

            Logger.info("Added new email contact: " + newContact.contactValue);
        }
    }

    /**
     * Writes the edited names and email into the cached profile and sends the whole profile; the
     * server's answer then replaces the cache.
     */
    private final void saveProfile() {
        ProfileDto profileDto = this.profile;
        Object subscription = null;
        if (profileDto != null) {
            profileDto.firstName = (String) this.firstNameData.getValue();
            profileDto.lastName = (String) this.lastNameData.getValue();
            // currentProfile is the same object as profileDto, so birthDate keeps what loadProfile
            // or updateBirthday last stored there.
            ProfileDto currentProfile = this.profile;
            profileDto.birthDate = currentProfile != null ? currentProfile.birthDate : null;
            this.applyEmail(profileDto);

            // Analytics sees the local edits before the server has accepted them.
            Analytics.setProfile(profileDto);

            subscription = this.profileApi.updateProfile(profileDto).subscribe(
                    next -> {
                        // Later saves start from the server's version of the profile.
                        this.profile = next;
                        Analytics.setProfile(this.profile);

                        Logger.info("Profile updated successfully");
                    }, error -> logProfileSaveError(error));
        }

        if (subscription == null) {
            Logger.info("Current profile is null");
        }

    }

    /**
     * The mere presence of the card_id preference key counts as linked; its value is not read.
     * Without it the session is asked, and its answer is published.
     */
    private final void checkCardLinked() {
        if (AppPreferences.getPreferences().contains("card_id")) {
            this.cardLinkedData.setValue(true);
        } else {
            Application.getInstance().getSession().hasCard().subscribe(
                    next -> {
                        this.cardLinkedData.setValue(next);
                    }, error -> {
                        logCardCheckError(error);
                    }
            );
        }

    }

    private static final void logProfileFetchError(Throwable error) {
        Logger.error(error);
    }

    private static final void logCardCheckError(Throwable error) {
        Logger.error(error);
    }

    private static final void logContactError(Throwable error) {
        Logger.error(error);
    }

    private static final void logBindingDeleteError(Throwable error) {
        Logger.error(error);
    }

    private static final void logStoreError(Throwable error) {
        Logger.error(error);
        Log.e("fetchBindings", "Error downloading stores");
    }

    private static final void logBirthdayError(Throwable error) {
        Log.e("BirthdayUpdate", "Failed to update birthday", error);
    }

    private static final void logProfileSaveError(Throwable error) {
        Logger.error(error);
    }

    private static final void logBindingsError(Throwable error) {
        Logger.error(error);
    }

    private final Single createDeleteRequest(String storeId, PaymentInstrument paymentInstrument) {
        return this.bindingsApi.removeBinding(paymentInstrument.getId(), storeId, null);
    }

    /**
     * Loads the bindings of one store and makes two passes over the same results: one keeps the
     * non-null masked PANs, the other keeps bindings that convert to a PaymentInstrument. For
     * example, bindings with PANs "p1" and null give cards ["p1"], while the instrument list
     * depends only on the conversion, so the two lists need not match in length. A missing result
     * or result list publishes empty lists.
     */
    private final void loadBindingsForStore(String storeId) {
        this.buildBindingsRequest(storeId).subscribe(
                next -> {
                    GetPaymentProcessorBindingsResponse response = (GetPaymentProcessorBindingsResponse) next;

                    Collection maskedPans;
                    collectMaskedPans: {
                        GetPaymentProcessorBindingsResponse.Inner result = response.result;
                        if (result != null) {
                            List results = result.results;
                            if (results != null) {
                                Iterable bindings;
                                Collection destination;
                                fillMaskedPans: {
                                    bindings = results;
                                    destination = new ArrayList();
                                    Iterator iterator = bindings.iterator();

                                    while (true) {
                                        if (iterator.hasNext()) {
                                            Object element = iterator.next();
                                            BindingResponseDto binding = (BindingResponseDto) element;
                                            String maskedPan = binding.maskedPan;
                                            if (maskedPan == null) {
                                                continue;
                                            }

                                            destination.add(maskedPan);
                                            continue;
                                        }

                                        maskedPans = destination;
                                        break fillMaskedPans;
                                    }
                                }

                                // destination is never null at this point, so this break is always
                                // taken once results exist.
                                if (maskedPans != null) {
                                    break collectMaskedPans;
                                }
                            }
                        }

                        maskedPans = null;
                    }

                    this.maskedPansData.setValue(maskedPans != null ? maskedPans : CollectionsKt.emptyList());

                    // The store id is published only after a successful load, so deleteBinding
                    // cannot pair instruments with an id from a failed request.
                    this.bindingsStoreIdData.setValue(storeId);

                    Collection paymentInstruments;
                    collectInstruments: {
                        GetPaymentProcessorBindingsResponse.Inner result = response.result;
                        if (result != null) {
                            List results = result.results;
                            if (results != null) {
                                Iterable bindings;
                                Collection destination;
                                fillInstruments: {
                                    bindings = results;
                                    destination = new ArrayList();
                                    Iterator iterator = bindings.iterator();

                                    while (true) {
                                        if (iterator.hasNext()) {
                                            Object element = iterator.next();
                                            BindingResponseDto binding = (BindingResponseDto) element;
                                            PaymentInstrument instrument = binding.toPaymentInstrument();
                                            if (instrument == null) {
                                                continue;
                                            }

                                            destination.add(instrument);
                                            continue;
                                        }

                                        paymentInstruments = destination;
                                        break fillInstruments;
                                    }
                                }

                                if (paymentInstruments != null) {
                                    break collectInstruments;
                                }
                            }
                        }

                        paymentInstruments = null;
                    }

                    this.paymentInstrumentsData.setValue(paymentInstruments != null ? paymentInstruments : CollectionsKt.emptyList());

                }, error -> logBindingsError((Throwable) error));

    }

    private final Single buildBindingsRequest(String storeId) {
        return this.bindingsApi.getBindingsRequest(storeId);
    }

    /**
     * Prefers the session's store id; otherwise it resolves one from the store list, where each
     * emitted id starts its own load and each load overwrites the published lists. Empty ids are
     * logged and skipped.
     */
    private final void reloadBindingsForProfile() {
        if (Application.getInstance().getSession().hasStoreId()) {
            String storeId = Application.getInstance().getSession().getStoreId();
            this.loadBindingsForStore(storeId);
        } else {
            Observable storeIdSource = this.buildStoreIdObservable();
            if (storeIdSource != null) {
                storeIdSource.subscribe(
                        next -> {
                            String storeId = (String) next;
                            if (storeId == null || storeId.length() == 0) {
                                Log.e("fetchBindings", "No valid store ID found");
                            } else {
                                this.loadBindingsForStore(storeId);
                            }

                        }, error -> logStoreError((Throwable) error));
            }
        }
    }

    /**
     * Chains loadStores, a reset of each store, that store's binding fetch through flatMap, and
     * the selection of a located store id from each fetched list. Each fetched item is cast to a
     * List inside FirstStoreIdSelector, so anything else fails with ClassCastException.
     */
    private final Observable buildStoreIdObservable() {
        Observable stores = Application.getInstance().getStoreRepository().loadStores();

        Observable refreshedStores = stores.map((store) ->
                (Store) StoreRefresher.INSTANCE.invoke(store)
        );

        Observable fetched = refreshedStores.flatMap((store) ->
                (Observable) BindingsFetcher.INSTANCE.invoke(store)
        );

        return fetched.map((storePage) ->
                (String) FirstStoreIdSelector.INSTANCE.invoke(storePage)
        );
    }


    /**
     * Removes only the first instrument of the current list for the store it was loaded with;
     * before any bindings have loaded, both values are null and the call only logs. On success the
     * bindings are reloaded, which resolves the store id again.
     */
    public final void deleteBinding() {
        String storeId = (String) this.bindingsStoreIdData.getValue();
        List instruments = (List) this.paymentInstrumentsData.getValue();
        PaymentInstrument paymentInstrument = instruments != null ? (PaymentInstrument) CollectionsKt.firstOrNull(instruments) : null;
        if (storeId != null && paymentInstrument != null) {
            Single deleteRequest = this.createDeleteRequest(storeId, paymentInstrument);
            if (deleteRequest != null) {
                deleteRequest.subscribe(
                        next -> {
                            this.reloadBindingsForProfile();
                            Logger.info("Bindings deleted successfully");
                        }, error -> logBindingDeleteError((Throwable) error));
            }
        } else {
            Logger.info("StoreId, BindingId, or PaymentInstrument is null");
        }

    }

    public final LiveData getStoresLive() {
        return this.storesLive;
    }

    public final void reloadBindings() {
        this.reloadBindingsForProfile();
    }

    public final LiveData<ProfileWithPoints> getProfile() {
        return this.profileDataLive;
    }

    public final LiveData getStoreIdsLive() {
        return this.storeIdsLive;
    }

    public final LiveData getBindingsStoreIdLive() {
        return this.bindingsStoreIdLive;
    }

    public final LiveData<List<ProfileAddressDto>> getAddresses() {
        return this.addressesLive;
    }

    public final LiveData getPaymentInstrumentsLive() {
        return this.paymentInstrumentsLive;
    }

    /**
     * Reloading publishes the server's values again, replacing any unsaved names or email held in
     * the LiveData fields.
     */
    public final void refreshProfile() {
        this.loadProfile();
    }

    public final LiveData<String> getEmail() {
        return this.emailLive;
    }

    public final LiveData getBirthDateLive() {
        return this.birthDateLive;
    }

    public final LiveData<String> getFirstName() {
        return this.firstNameData;
    }

    public final LiveData getEmailValueLive() {
        return this.emailValueLive;
    }

    public final LiveData getCardLinkedLive() {
        return this.cardLinkedLive;
    }

    public final LiveData<String> getPointsLabel() {
        return this.pointsLabelData;
    }


    public final LiveData<List<String>> getCards() {
        return this.maskedPansLive;
    }

    public final LiveData<String> getLastName() {
        return this.lastNameData;
    }

    /**
     * The values must be set before saveProfile, because it reads them back from the LiveData
     * fields.
     */
    public final void updateName(String firstName, String lastName) {
        this.firstNameData.setValue(firstName);
        this.lastNameData.setValue(lastName);
        this.saveProfile();
    }

    /**
     * saveEmailContact reads emailData, so it is set first; this path sends only the contact, not
     * the rest of the profile.
     */
    public final void updateEmail(String email) {
        emailData.setValue(email);
        saveEmailContact();
    }

    /**
     * The screen gets formattedDate, the cached profile gets the Date itself so a later
     * saveProfile keeps it, and the API gets DateFormatter's string. The request is sent even when
     * no profile is cached.
     */
    public final void updateBirthday(java.util.Date fullDate, String formattedDate) {
        birthDateData.setValue(formattedDate);

        ProfileDto currentProfile = this.profile;
        if (currentProfile != null) {
            currentProfile.birthDate = fullDate;
        }

        String birthDateStringForApi = DateFormatter.format(fullDate);
        Log.d("BirthdayUpdate", "Sending birthday: " + birthDateStringForApi);

        this.profileApi.updateBirthday(birthDateStringForApi).subscribe(
                (response) -> {
                    BirthdayUpdatedLogger.INSTANCE.invoke(response);
                },
                (error) -> {
                    logBirthdayError(error);
                }
        );
    }
}
