/*
 * Decides ad personalization at launch, stores it and hands off to MainActivity. onCreate calls
 * checkConsent, which asks the consent SDK for the status of one publisher id. Inside the EEA or
 * where the location is unknown, a known PERSONALIZED or NON_PERSONALIZED status is saved directly
 * and UNKNOWN opens the consent form; elsewhere personalized ads are saved. Lookup errors and form
 * errors also end in saveConsentAndProceed, with non-personalized ads.
 */
package com.altalor.tntmodaddon;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

public class ConsentCheckActivity extends AppCompatActivity {
    private ConsentForm consentForm;
    /**
     * Same file name and key that AdLoadingActivity reads; the key stores the inverse of
     * personalized.
     */
    public static final String PREFS_NAME = "yeq8xcvl0emkbbu";
    private static final String NON_PERSONALIZED_ADS_KEY = "iq3f7b1awp1";



    private void checkConsent(){

        ConsentInformation c = ConsentInformation.getInstance(this);
        String[] publisherIds = {getString(R.string.t96lelocnn)};
        c.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                ConsentInformation c = ConsentInformation.getInstance(getBaseContext());
                // The SDK reports whether the request comes from the EEA or an unknown location;
                // outside it no consent is asked and ads are saved as personalized.
                if (c.isRequestLocationInEeaOrUnknown()) {
                    // "Location requires consent"
                    switch (consentStatus) {
                        case PERSONALIZED:
                            saveConsentAndProceed(true);
                            break;
                        case NON_PERSONALIZED:
                            saveConsentAndProceed(false);
                            break;
                        case UNKNOWN:
                            showConsentForm();
                            break;

                    }
                } else {
                    // no consent
                    // is required
                    saveConsentAndProceed(true);
                }
            }

            // A failed lookup falls back to non-personalized ads instead of stopping the launch.
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // errors are not a show stopper
                saveConsentAndProceed(false);

            }
        });

    }

    /**
     * Writes the inverse flag with commit, so it is on disk before MainActivity starts; finish
     * then removes this screen from the back stack.
     */
    private void saveConsentAndProceed(boolean personalized){
        Boolean nonpersonalized = personalized ? false : true;
        SharedPreferences appPrefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        appPrefs.edit().putBoolean(NON_PERSONALIZED_ADS_KEY, nonpersonalized).commit();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Shows the form as soon as it loads. Closing it with any status other than PERSONALIZED, or a
     * form error, saves non-personalized ads and moves on, so the launch flow always continues
     * past the form.
     */
    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.bnnj5cwxm));
        } catch (MalformedURLException e) {

        }

        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {

                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        if(consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            saveConsentAndProceed(true);
                        }else {
                            saveConsentAndProceed(false);
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        saveConsentAndProceed(false);
                    }
                })
                .withNonPersonalizedAdsOption()
                .withPersonalizedAdsOption()
                .build();

        consentForm.load();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pgkd5rukwepx2nkam);

        checkConsent();
    }
}
