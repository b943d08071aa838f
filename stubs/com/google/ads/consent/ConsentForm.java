// Stand-in for the Google Consent SDK: the consent form, as a plain dialog that names the privacy
// policy and offers the options that were asked for. A choice is stored in ConsentInformation.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class ConsentForm {
    private final Context context;
    private final URL privacyUrl;
    private final ConsentFormListener listener;
    private final boolean personalizedOption;
    private final boolean nonPersonalizedOption;

    private ConsentForm(Builder builder) {
        context = builder.context;
        privacyUrl = builder.privacyUrl;
        listener = builder.listener;
        personalizedOption = builder.personalizedOption;
        nonPersonalizedOption = builder.nonPersonalizedOption;
    }

    /**
     * load fetches nothing and only checks that a privacy URL was given, answering on the main
     * looper. The SDK's load fills a web view with its form.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (privacyUrl == null) {
                    listener.onConsentFormError("No privacy policy URL");
                } else {
                    listener.onConsentFormLoaded();
                }
            }
        });
    }

    /**
     * A plain AlertDialog with fixed English texts, where the SDK shows its form in a web view.
     */
    public void show() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                .setTitle("Ads and your data")
                .setMessage("Choose the ads you see. Privacy policy: " + privacyUrl)
                .setCancelable(false);
        if (personalizedOption) {
            dialog.setPositiveButton("Personalized ads", choice(ConsentStatus.PERSONALIZED));
        }
        if (nonPersonalizedOption) {
            dialog.setNegativeButton("Non-personalized ads", choice(ConsentStatus.NON_PERSONALIZED));
        }
        dialog.show();
        listener.onConsentFormOpened();
    }

    private DialogInterface.OnClickListener choice(final ConsentStatus status) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ConsentInformation.getInstance(context).setConsentStatus(status);
                // userPrefersAdFree is always false, since this stub offers no ad-free option,
                // unlike the SDK's builder.
                listener.onConsentFormClosed(status, false);
            }
        };
    }

    public static class Builder {
        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener;
        private boolean personalizedOption;
        private boolean nonPersonalizedOption;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalizedOption = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalizedOption = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
