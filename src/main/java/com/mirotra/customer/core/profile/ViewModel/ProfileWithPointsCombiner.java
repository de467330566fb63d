package com.mirotra.customer.core.profile.ViewModel;

import pointsresponses.PointsResponse;

import com.mirotra.customer.core.profile.network.dtos.ProfileDto;

import profile.ProfileResponse;

import hl.p_2;

import uk.j_2;

import analytics.Analytics;

final class ProfileWithPointsCombiner extends p_2 implements gl.p_2 {
    public static final ProfileWithPointsCombiner INSTANCE = new ProfileWithPointsCombiner();

    /**
     * Pairs the profile with the points value. A null points result throws here, which ends the
     * combined load with an error. The profile is also sent to analytics at this point.
     */
    public final j_2 combine(ProfileResponse profileResponse, PointsResponse<Integer> pointsResponse) {
        ProfileDto profileDto = profileResponse.result;
        Analytics.setProfile(profileDto);

        return uk.p_2.a(profileDto, (Integer) pointsResponse.result.value);
    }

    @Override
    public Object invoke(Object profileResponse, Object pointsResponse) {
        return this.combine((ProfileResponse) profileResponse, (PointsResponse) pointsResponse);
    }

    ProfileWithPointsCombiner() {
        super(2);
    }
}
