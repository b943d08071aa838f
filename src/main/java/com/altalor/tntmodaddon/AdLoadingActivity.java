/*
 * Runs a fake two-phase progress screen while it copies an asset into the app's private files, and
 * puts an interstitial ad in front of both leaving the screen and opening LoadingActivity.
 * onCreate reads the personalization preference, which it shares with ConsentCheckActivity through
 * the same preferences file and key, and the five intent extras. The start button runs the
 * progress on a worker thread that posts each view change through handler, and it copies the asset
 * on the click itself. The open button sets openNextOnClose and shows the interstitial, and
 * onInterstitialClosed then either starts LoadingActivity with the same extras or finishes.
 * onResume loads an interstitial whenever none is held, and each load attempt, success or failure,
 * then requests the banner.
 */
package com.altalor.tntmodaddon;

import android.content.Context;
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

import androidx.annotation.NonNull;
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

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class AdLoadingActivity extends AppCompatActivity {

    /**
     * These five strings are read from the launching intent in onCreate and passed on unchanged to
     * LoadingActivity, under the same extra keys, in onInterstitialClosed.
     */
    String outputFileName;
    String assetName;
    String heading;
    String description;
    String footer;
    private ProgressBar progressBar;
    private TextView percentView;
    private TextView statusView;
    private Button startButton;
    private Button openButton;
    private TextView headingView;
    private TextView descriptionView;
    private TextView footerView;
    private AdView bannerAdView;
    private ConsentForm consentForm;
    /**
     * Chooses what onInterstitialClosed does: true, set by the open button, starts
     * LoadingActivity, and false finishes; finish() resets it to false so an ad shown on exit
     * leads back to finishing.
     */
    private boolean openNextOnClose;
    /**
     * Holds a loaded interstitial only until it is shown or fails to show. Null means none is
     * ready, so onResume requests one and both finish and showInterstitialAd skip the ad.
     */
    private InterstitialAd interstitialAd;
    /**
     * The worker thread increments this and the UI runnables posted through handler read it; each
     * phase counts it from 0 up to 100.
     */
    private int progress = 0;
    /**
     * Built with no Looper argument, so it binds to the thread that constructs the activity, the
     * main thread, and the worker thread posts all view changes through it.
     */
    private Handler handler = new Handler();
    private boolean personalizedAds;
    /**
     * Same file name and key as ConsentCheckActivity, so a choice saved on either screen is seen
     * by the other; the key stores the inverse of personalized.
     */
    public static final String PREFS_NAME = "yeq8xcvl0emkbbu";
    private static final String NON_PERSONALIZED_ADS_KEY = "iq3f7b1awp1";

    /**
     * Builds a form offering both personalized and non-personalized ads and shows it as soon as it
     * has loaded; if the privacy URL string is malformed, privacyUrl stays null.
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
                        // Any status other than PERSONALIZED, including NON_PERSONALIZED and
                        // UNKNOWN, is saved as non-personalized.
                        if(consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            saveAdPreference(true);
                        }else {
                            saveAdPreference(false);
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {

                    }
                })
                .withNonPersonalizedAdsOption()
                .withPersonalizedAdsOption()
                .build();

        consentForm.load();
    }


    /**
     * The stored flag is the inverse of the argument because the key records non-personalized;
     * commit writes it to disk before returning.
     */
    private void saveAdPreference(boolean personalized){
        Boolean nonpersonalized = personalized ? false : true;
        SharedPreferences appPrefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        appPrefs.edit().putBoolean(NON_PERSONALIZED_ADS_KEY, nonpersonalized).commit();
        personalizedAds = personalized;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.fscufshdf, menu);
        return true;
    }

    /**
     * Without consent to personalize, the request carries the npa extra set to "1" through
     * AdMobAdapter, which is the ad library's switch for non-personalized ads. onAdLoaded makes
     * the banner visible, and showInterstitialAd and finish hide it again.
     */
    private void loadBannerAd(){
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }

        bannerAdView.loadAd(adRequest);

        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                bannerAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
            }
        });

    }

    /**
     * Builds the same personalized or npa request as the banner and loads an interstitial. On both
     * load success and load failure loadBannerAd runs next, so a banner request follows every
     * interstitial attempt.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        InterstitialAd.load(this, getString(R.string.Hltishs3zd7mr), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                        // Both dismissal and a failure to show go to onInterstitialClosed, so the
                        // pending action, opening the next screen or finishing, runs either way.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                onInterstitialClosed();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitialAd = null;
                                onInterstitialClosed();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Clearing the reference once the ad is on screen lets a later
                                // finish() reach super.finish and lets onResume load a fresh ad.
                                interstitialAd = null;
                            }
                        });
                        loadBannerAd();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        interstitialAd = null;
                        loadBannerAd();
                    }
                });
    }

    /**
     * With no ad ready, onInterstitialClosed runs at once, so the open button never waits for an
     * ad.
     */
    private void showInterstitialAd() {
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            onInterstitialClosed();
        }
    }

    /**
     * Example: the open button sets openNextOnClose to true, the ad is dismissed, and
     * LoadingActivity starts while this activity stays on the back stack. With the flag false, the
     * call ends in finish().
     */
    private void onInterstitialClosed() {
        if (openNextOnClose) {
            Intent intent = new Intent(this, LoadingActivity.class);
            intent.putExtra("krx5uxrj6vkk7a4g", assetName);
            intent.putExtra("D4mufomk74bhjg", heading);
            intent.putExtra("tmd6cvmjdw9", description);
            intent.putExtra("mpywwctyh9kest", footer);
            intent.putExtra("g5ichx2jif3", outputFileName);
            startActivity(intent);
        } else {
            finish();
        }
    }

    /**
     * Trace when leaving with an ad ready: finish clears openNextOnClose and shows the ad, and
     * onAdShowedFullScreenContent nulls interstitialAd. On dismissal onInterstitialClosed calls
     * finish again, which now reaches super.finish. With no ad ready it finishes at once.
     */
    @Override
    public void finish() {
        openNextOnClose = false;
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            super.finish();
        }


    }

    /**
     * This covers the first start and also a return from LoadingActivity after the earlier ad was
     * shown and cleared.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (interstitialAd == null) {
            loadInterstitialAd();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mq58spzh7);

        SharedPreferences prefs =
                getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A choice made later in the consent form also updates personalizedAds, for the ads
        // requested after it.
        boolean nonpersonalized = prefs.getBoolean(NON_PERSONALIZED_ADS_KEY, false);
        // The stored value defaults to false, so until a choice has been saved, ads are
        // personalized.
        personalizedAds = nonpersonalized ? false : true;

        bannerAdView = findViewById(R.id.bannerAdView);

        Intent intent = getIntent();
        assetName = intent.getStringExtra("krx5uxrj6vkk7a4g");
        heading = intent.getStringExtra("D4mufomk74bhjg");
        description = intent.getStringExtra("tmd6cvmjdw9");
        footer = intent.getStringExtra("mpywwctyh9kest");
        outputFileName = intent.getStringExtra("g5ichx2jif3");

        ImageView statusIcon = findViewById(R.id.Vklr3hx7p);
        // The drawable is looked up by a name made of a fixed prefix, the asset name and a fixed
        // suffix; getIdentifier returns 0 when no drawable of that name exists.
        String iconName = "mlduueiztsnf60" + assetName +"a";
        int iconId = getResources().getIdentifier(iconName, "drawable", getPackageName());
        statusIcon.setImageResource(iconId);

        headingView = findViewById(R.id.ljhdqyptmjix3o);
        descriptionView = findViewById(R.id.Rg2iqi9kpamlqn12);
        footerView = findViewById(R.id.bmtlht1zsavgpi);
        headingView.setText(heading);
        descriptionView.setText(description);
        footerView.setText(footer);



        startButton = findViewById(R.id.A6ru3veqwpda);




        openButton = findViewById(R.id.Nsjt3f5j2ilwga);


        statusView = findViewById(R.id.Jrngdldxxg1b4iu);
        progressBar = findViewById(R.id.tbxr99x);

        percentView = findViewById(R.id.glrz6isostxu4l);
        // The open button stays hidden until the second progress phase has finished.
        openButton.setVisibility(View.INVISIBLE);

        // Runs on a worker thread, sleeping between steps and posting every view change through
        // handler. There are two phases, each moving progress from 0 to 100 in steps of 1: the
        // first takes 0.5 to 42.9 seconds, the second 0.5 to 36.9 seconds, and fixed pauses of
        // 1726 and 1826 ms come before them.
        final Runnable r = new Runnable() {
            public void run() {



                SystemClock.sleep(1726);


                while (progress < 100) {



                    Random rand = new Random();

                    // nextInt(425) yields 0 to 424, so each first-phase step waits 5 to 429 ms.
                    int current = 5 + rand.nextInt(425);

                    progress += 1;

                    SystemClock.sleep(current);

                    // The posted runnable reads progress when it runs, not when it was posted, so
                    // the number shown can already be a step ahead.
                    handler.post(new Runnable() {
                        public void run() {
                            progressBar.setProgress(progress);
                            String setPercent = String.valueOf(progress) + "%";
                            percentView.setText(setPercent);

                        }
                    });
                }

                // Once the first phase reaches 100, this sets the text to 100% and switches the
                // status message.
                handler.post(new Runnable() {
                    public void run() {
                        percentView.setText("100%");

                        statusView.setText(getString(R.string.Pcllaktbyc));

                    }
                });

                SystemClock.sleep(1826);

                // Resetting to 0 starts the second phase on the same bar.
                progress = 0;

                handler.post(new Runnable() {
                    public void run() {
                        statusView.setText(getString(R.string.Ktmfplmlcksmgd));

                    }
                });

                while(progress < 100) {


                    Random rand = new Random();

                    // nextInt(365) yields 0 to 364, so each second-phase step waits 5 to 369 ms.
                    int current = 5 + rand.nextInt(365);

                    progress += 1;

                    SystemClock.sleep(current);

                    handler.post(new Runnable() {
                        public void run() {
                            progressBar.setProgress(progress);
                            String setPercent = String.valueOf(progress) + "%";
                            percentView.setText(setPercent);

                        }
                    });
                }

                // Runs on the UI thread after the second phase: it resets progress for a later run
                // and reveals the open button.
                handler.post(new Runnable() {
                    public void run() {
                        percentView.setText("100%");
                        progress = 0;
                        openButton.setVisibility(View.VISIBLE);
                        statusView.setText(getString(R.string.Dnwqlisp));

                    }
                });
            }
        };


        // The button disables itself, so only one worker starts until the open button enables it
        // again. It then shows the progress views, starts r, and copies the asset right in the
        // click handler while the worker drives the bar.
        startButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startButton.setEnabled(false);
                        progressBar.setProgress(0);
                        progressBar.setVisibility(View.VISIBLE);
                        percentView.setVisibility(View.VISIBLE);
                        statusView.setText(getString(R.string.Jkh3xry8lpwc2));
                        statusView.setVisibility(View.VISIBLE);
                        openButton.setVisibility(View.INVISIBLE);
                       new Thread(r).start();

                        InputStream myInput;

                        byte[] buffer = new byte[1024];
                        int length;


                        // If opening the asset fails, for example when no asset has that name, the
                        // outer catch ignores it and the progress thread runs on to the end;
                        // errors while writing are only printed by printStackTrace.
                        try {

                            // The asset path is the asset name plus a suffix string resource; with
                            // MODE_PRIVATE, openFileOutput replaces any existing file of that
                            // name.
                            myInput = getAssets().open(assetName + getString(R.string.L6i1n6zdey9g));


                            // Copy the asset into the app's private files
                            try (FileOutputStream myOutput = openFileOutput(outputFileName, MODE_PRIVATE)) {
                                try {
                                    // read returns -1 at the end of the stream. Each pass copies
                                    // up to 1024 bytes, so a 2500-byte asset is copied as 1024,
                                    // 1024 and 452.
                                    while((length=myInput.read(buffer))>0){
                                        myOutput.write(buffer,0,length);
                                    }
                                } finally {
                                    myInput.close();
                                    myOutput.close();
                                }
                            } catch (IOException e2) {
                                e2.printStackTrace();
                            }


                        } catch (Throwable e) {
                            // eat exception//
                        }
                    }});

        // Resets the screen to idle and enables the start button again, then sets openNextOnClose
        // so that closing the interstitial leads to LoadingActivity.
        openButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startButton.setEnabled(true);
                        progressBar.setVisibility(View.INVISIBLE);
                        percentView.setVisibility(View.INVISIBLE);
                        statusView.setVisibility(View.INVISIBLE);
                        openButton.setVisibility(View.INVISIBLE);
                        progress = 0;
                        percentView.setText("");
                        openNextOnClose = true;
                        showInterstitialAd();
                    }});
    }

    /**
     * One item reopens the consent form, and the other opens the privacy URL with an ACTION_VIEW
     * intent. Exceptions from either are ignored, for example no app to handle the intent, and
     * true is returned for every item, including unknown ones.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        Intent intent;
        switch (id){
            case R.id.Lm2rnc42ogmde:
                try {
                    showConsentForm();
                } catch (Exception e) {
                    // eat exception//
                }
                break;
            case R.id.ooevmksqj7i1z:
                String url = getString(R.string.bnnj5cwxm);
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try{
                    startActivity(intent);
                }catch(Exception e){
                    // eat exception//
                }

                break;
        }


        return true;
    }
}
