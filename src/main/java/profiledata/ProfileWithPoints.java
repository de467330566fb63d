package profiledata;

import com.mirotra.customer.core.profile.network.dtos.ContactDto;
import com.mirotra.customer.core.profile.network.dtos.ProfileAddressDto;
import com.mirotra.customer.core.profile.network.dtos.ProfileDto;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The profile screen's data: the customer's profile with the loyalty points balance.
 */
public final class ProfileWithPoints {
    private final ProfileDto profile;
    private final int points;

    public ProfileWithPoints(ProfileDto profile, int points) {
        this.profile = profile;
        this.points = points;
    }

    public int getPoints() {
        return points;
    }

    public String getFirstName() {
        return profile.firstName;
    }

    public String getLastName() {
        return profile.lastName;
    }

    /** The birth date as the customer reads it, or null when it is not set. */
    public String getBirthDate() {
        return profile.birthDate != null ? formatBirthday(profile.birthDate) : null;
    }

    /** A birthday is a calendar date, kept as midnight UTC. */
    public static String formatBirthday(Date date) {
        DateFormat format = DateFormat.getDateInstance(DateFormat.LONG);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    public List<ProfileAddressDto> getAddresses() {
        return profile.getAddresses();
    }

    public String getEmail() {
        return contactValue(ContactDto.ContactType.EMAIL);
    }

    public String getPhone() {
        return contactValue(ContactDto.ContactType.PHONE);
    }

    private String contactValue(ContactDto.ContactType type) {
        if (profile.contacts != null) {
            for (ContactDto contact : profile.contacts) {
                if (contact.contactType == type) {
                    return contact.contactValue;
                }
            }
        }
        return null;
    }
}
