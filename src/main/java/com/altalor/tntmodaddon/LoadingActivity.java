/*
 * Shows a header image and three text lines taken from the launching intent, and runs a two-pass
 * fake progress animation on a worker thread when the start button is pressed. The continue button
 * then shows a loaded interstitial ad, or skips it, before forwarding the same five intent extras
 * to InterstitialGateActivity. Ad requests are personalized or not according to a flag in shared
 * preferences, which the options menu can change through a consent form. The launchPending flag
 * decides whether the end of an ad opens the next screen or closes this activity.
 */
package com.altalor.tntmodaddon;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class LoadingActivity extends AppCompatActivity {
    /**
     * Shared-preferences file name, used both when reading the consent flag in onCreate and when
     * writing it in saveConsent.
     */
    public static final String PREFS_NAME = "yeq8xcvl0emkbbu";
    private static final String NON_PERSONALIZED_ADS_KEY = "iq3f7b1awp1";

    private ProgressBar progressBar;
    private TextView percentText;
    private Button startButton;
    private Button continueButton;

    /**
     * Advanced by the worker thread and read later by runnables posted to the main thread, so a
     * posted update shows the value at the time it runs, not when it was posted.
     */
    private int progress = 0;
    /**
     * The no-argument Handler binds to the looper of the thread constructing the activity (the
     * main thread), so every post below runs on the UI thread.
     */
    private Handler handler = new Handler();

    private TextView titleView;
    private TextView subtitleView;
    private TextView captionView;
    String imageId;
    String title;
    String subtitle;
    String caption;
    String outputFileName;

    private TextView statusText;

    private boolean personalizedAds;
    private AdView bannerAd;
    private InterstitialAd interstitialAd;
    /**
     * Set true only by the continue click and cleared only in finish.
     */
    private boolean launchPending;

    private ConsentForm consentForm;

    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.bnnj5cwxm));
        } catch (MalformedURLException e) {
        }
        // Assigned to the field before load() so the loaded callback can reach the form and show
        // it.
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {}

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Any status other than PERSONALIZED, including UNKNOWN, is saved as a
                        // non-personalized choice.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            saveConsent(true);
                        } else {
                            saveConsent(false);
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {}
                })
                .withNonPersonalizedAdsOption()
                .withPersonalizedAdsOption()
                .build();
        consentForm.load();
    }

    // The stored flag is true when ads should be non-personalized.
    private void saveConsent(boolean choice) {
        // The stored value is the inverse of choice: true (personalized) stores false and false
        // stores true.
        Boolean value = choice ? false : true;
        // commit() writes synchronously. Ads already loaded keep their old setting, and only later
        // requests follow the new choice.
        getSharedPreferences(PREFS_NAME, AppCompatActivity.MODE_PRIVATE)
                .edit()
                .putBoolean(NON_PERSONALIZED_ADS_KEY, value)
                .commit();
        personalizedAds = choice;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.fscufshdf, menu);
        return true;
    }

    private void loadBanner() {
        AdRequest adRequest;
        // Non-personalized requests carry an "npa" value of "1" in the AdMob network extras.
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        bannerAd.loadAd(adRequest);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The banner becomes visible only after a successful load. A failed load leaves
                // its visibility unchanged.
                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {}
        });
    }

    private void loadInterstitial() {
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        // The banner is loaded from both outcomes of this callback, so the banner request always
        // waits until the interstitial load succeeds or fails.
        InterstitialAd.load(this, getString(R.string.H5ff0pjmkfikg), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                // A shown or failed ad clears the reference, so each ad is shown at most once and
                // the next onResume loads a new one.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        proceedAfterAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError error) {
                        interstitialAd = null;
                        proceedAfterAd();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        interstitialAd = null;
                    }
                });
                loadBanner();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                interstitialAd = null;
                loadBanner();
            }
        });
    }

    private void showInterstitial() {
        // The banner is hidden before the interstitial shows. Without a loaded ad, the next step
        // runs at once.
        bannerAd.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            proceedAfterAd();
        }
    }

    private void proceedAfterAd() {
        // When launching, this activity stays open beneath the new screen and launchPending stays
        // true. The extras use the same keys onCreate reads, so the values pass through unchanged.
        if (launchPending) {
            Intent intent = new Intent(this, InterstitialGateActivity.class);
            intent.putExtra("krx5uxrj6vkk7a4g", imageId);
            intent.putExtra("D4mufomk74bhjg", title);
            intent.putExtra("tmd6cvmjdw9", subtitle);
            intent.putExtra("mpywwctyh9kest", caption);
            intent.putExtra("g5ichx2jif3", outputFileName);
            startActivity(intent);
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        // Clearing the flag first makes the dismiss callback route back here instead of starting
        // the next screen. The ad reference is cleared once the ad shows or fails to show, so the
        // second pass reaches super.finish(): close the ad, then the activity closes.
        launchPending = false;
        bannerAd.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            super.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers the first start and any return after an ad was shown. A load that is still in
        // flight is not tracked here.
        if (interstitialAd == null) {
            loadInterstitial();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s7pczipi);

        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, AppCompatActivity.MODE_PRIVATE);
        // With no stored choice the default false selects personalized ads. A later consent choice
        // also updates personalizedAds in saveConsent.
        if (prefs.getBoolean(NON_PERSONALIZED_ADS_KEY, false) == true) {
            personalizedAds = false;
        } else {
            personalizedAds = true;
        }
        bannerAd = findViewById(R.id.bannerAdView);

        imageId = getIntent().getStringExtra("krx5uxrj6vkk7a4g");
        title = getIntent().getStringExtra("D4mufomk74bhjg");
        subtitle = getIntent().getStringExtra("tmd6cvmjdw9");
        caption = getIntent().getStringExtra("mpywwctyh9kest");
        outputFileName = getIntent().getStringExtra("g5ichx2jif3");

        ImageView headerImage = findViewById(R.id.Vklr3hx7p);
        // The drawable name is built from imageId. getIdentifier returns 0 when no drawable has
        // that name, and a null imageId becomes the text "null" in the concatenation.
        String drawableName = "mlduueiztsnf60" + imageId + "b";
        int resId = getResources().getIdentifier(drawableName, "drawable", getPackageName());
        headerImage.setImageResource(resId);

        titleView = findViewById(R.id.ljhdqyptmjix3o);
        subtitleView = findViewById(R.id.Rg2iqi9kpamlqn12);
        captionView = findViewById(R.id.bmtlht1zsavgpi);

        titleView.setText(title);
        subtitleView.setText(subtitle);
        captionView.setText(caption);

        startButton = findViewById(R.id.ukv9f2xvwp2);
        continueButton = findViewById(R.id.Nsjt3f5j2ilwga);
        statusText = findViewById(R.id.Jrngdldxxg1b4iu);
        progressBar = findViewById(R.id.tbxr99x);
        percentText = findViewById(R.id.glrz6isostxu4l);

        continueButton.setVisibility(View.INVISIBLE);

        // Runs on its own thread so the sleeps never block the UI. It waits 1681 ms, runs 100
        // random-length steps, holds at 100% for 1781 ms, then runs a second set of 100 shorter
        // steps. Each pass takes between 0.5 s and about 46.9 s (first pass) or 34.9 s (second
        // pass).
        Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(1681);
                while (progress < 100) {
                    Random random = new Random();
                    // nextInt(465) returns 0 to 464, so each step sleeps 5 to 469 ms.
                    int randomInt = random.nextInt(465) + 5;
                    progress++;
                    SystemClock.sleep(randomInt);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progress);
                            percentText.setText(String.valueOf(progress) + "%");
                        }
                    });
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Sets 100% explicitly, and also sets the stage-done status that the sleep
                        // below keeps on screen.
                        percentText.setText("100%");
                        statusText.setText(getString(R.string.Dhcllc9i7ce74wub));
                    }
                });
                SystemClock.sleep(1781);
                // Reset on the worker thread. The bar keeps showing 100 until the next step posts
                // 1.
                progress = 0;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        statusText.setText(getString(R.string.Ub3pxcfgp5j));
                    }
                });
                while (progress < 100) {
                    Random random = new Random();
                    // nextInt(345) returns 0 to 344, so each step sleeps 5 to 349 ms.
                    int randomInt = random.nextInt(345) + 5;
                    progress++;
                    SystemClock.sleep(randomInt);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progress);
                            percentText.setText(String.valueOf(progress) + "%");
                        }
                    });
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        percentText.setText("100%");
                        // The reset runs on the main thread after every queued step update. The
                        // continue button appears only here, once both passes are done.
                        progress = 0;
                        continueButton.setVisibility(View.VISIBLE);
                        statusText.setText(getString(R.string.Vi1zesqz));
                    }
                });
            }
        };

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so a second click cannot start another worker that would advance the
                // same progress counter. Only the continue click enables it again.
                startButton.setEnabled(false);
                // The bar is reset right away because the worker's first update comes only after
                // its initial 1681 ms pause.
                progressBar.setProgress(0);

                progressBar.setVisibility(View.VISIBLE);
                percentText.setVisibility(View.VISIBLE);
                statusText.setText(getString(R.string.Qyrx18ehrs));
                statusText.setVisibility(View.VISIBLE);
                continueButton.setVisibility(View.INVISIBLE);

                new Thread(progressRunnable).start();
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startButton.setEnabled(true);
                progressBar.setVisibility(View.INVISIBLE);
                percentText.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.INVISIBLE);
                continueButton.setVisibility(View.INVISIBLE);

                progress = 0;
                percentText.setText("");

                // Set before showInterstitial so that dismissing the ad, or having no ad, opens
                // the next screen instead of finishing.
                launchPending = true;
                showInterstitial();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Exceptions from building or loading the consent form are ignored, so the menu item
        // simply does nothing on failure.
        if (id == R.id.Lm2rnc42ogmde) {
            try {
                showConsentForm();
            } catch (Exception ex) {}
        } else if (id == R.id.ooevmksqj7i1z) {
            Uri pageUri = Uri.parse(getString(R.string.bnnj5cwxm));
            Intent intent = new Intent(Intent.ACTION_VIEW, pageUri);
            try {
                // With no app to handle ACTION_VIEW, startActivity throws
                // ActivityNotFoundException. The empty catch swallows it.
                startActivity(intent);
            } catch (Exception ex) {}
        }
        // Returns true for every item, including ids not matched above.
        return true;
    }
}
