// Stand-in for the Google Consent SDK, which no registry here serves: the consent statuses.
package com.google.ads.consent;

public enum ConsentStatus {
    PERSONALIZED,
    NON_PERSONALIZED,
    UNKNOWN
}
