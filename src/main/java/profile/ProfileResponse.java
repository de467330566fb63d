package profile;

import com.mirotra.customer.core.base.network.PosBaseResponse;
import com.mirotra.customer.core.profile.network.dtos.ProfileDto;

/**
 * The server's answer to a profile request.
 */
public class ProfileResponse extends PosBaseResponse<ProfileDto> {
}
