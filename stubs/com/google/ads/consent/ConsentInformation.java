// Stand-in for the Google Consent SDK. No consent server is reached: an update answers on the main
// looper with the status that the consent form stored (UNKNOWN until a choice was made), kept in
// the stand-in's own preferences, and the location is unknown, so it counts as in the EEA.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private static final String PREFS_NAME = "consent_sdk_stand_in";
    private static final String STATUS_KEY = "consent_status";
    private final SharedPreferences prefs;

    private ConsentInformation(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A new object on each call, where the SDK returns one shared instance. The state is still
     * shared through the preferences file.
     */
    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context.getApplicationContext());
    }

    public void requestConsentInfoUpdate(final String[] publisherIds,
                                         final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (publisherIds == null || publisherIds.length == 0) {
                    listener.onFailedToUpdateConsentInfo("No publisher id given");
                } else {
                    listener.onConsentInfoUpdated(ConsentStatus.valueOf(
                            prefs.getString(STATUS_KEY, ConsentStatus.UNKNOWN.name())));
                }
            }
        });
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }

    void setConsentStatus(ConsentStatus status) {
        prefs.edit().putString(STATUS_KEY, status.name()).apply();
    }
}
