/*
 * Zip function for ProfileViewModel.loadProfile: takes the profile and points responses, reports
 * the profile to analytics, and returns a Pair of the ProfileDto and the points value. The caller
 * reports the same profile to analytics again once it is non-null.
 */
package com.mirotra.customer.core.profile.ViewModel;

import pointsresponses.PointsResponse;

import com.mirotra.customer.core.profile.network.dtos.ProfileDto;

import profile.ProfileResponse;

import kotlin.jvm.internal.Lambda;

import kotlin.Pair;

import analytics.Analytics;
import kotlin.jvm.functions.Function2;
import kotlin.TuplesKt;

final class ProfileWithPointsCombiner extends Lambda implements Function2 {
    public static final ProfileWithPointsCombiner INSTANCE = new ProfileWithPointsCombiner();

    public final Pair combine(ProfileResponse profileResponse, PointsResponse<Integer> pointsResponse) {
        ProfileDto profileDto = profileResponse.result;
        Analytics.setProfile(profileDto);

        // pointsResponse.result must be non-null or this throws NullPointerException; a null value
        // is passed on, and the caller turns it into 0.
        return TuplesKt.to(profileDto, pointsResponse.result.value);
    }

    @Override
    public Object invoke(Object profileResponse, Object pointsResponse) {
        return this.combine((ProfileResponse) profileResponse, (PointsResponse) pointsResponse);
    }

    ProfileWithPointsCombiner() {
        super(2);
    }
}
