// Stand-in for Google's User Messaging Platform: the consent state, UNKNOWN until an update reads
// the device's country (see UserMessagingPlatform).
package com.google.android.ump;

import android.app.Activity;

import java.util.Arrays;
import java.util.List;

class StandInConsentInformation implements ConsentInformation {
    private static final List<String> CONSENT_COUNTRIES = Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU",
            "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO", "GB", "CH");
    private PrivacyOptionsRequirementStatus status = PrivacyOptionsRequirementStatus.UNKNOWN;

    @Override
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        // Status comes from the first locale's country, not from the consent server the SDK asks;
        // the failure listener is never called.
        String country = activity.getResources().getConfiguration().getLocales().get(0).getCountry();
        status = CONSENT_COUNTRIES.contains(country)
                ? PrivacyOptionsRequirementStatus.REQUIRED : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
        UserMessagingPlatform.post(onSuccess::onConsentInfoUpdateSuccess);
    }

    @Override
    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return status;
    }
}
