/*
 * Shows a detail screen built from intent extras, wrapped in AdMob banner and interstitial ads,
 * and gates leaving the screen behind an interstitial. onCreate reads the saved consent choice
 * into personalizedAds, may show a one-time rating dialog, fills the views and wires two buttons;
 * onResume requests an interstitial, and that load's outcome then triggers the banner request. The
 * continue button and finish() both show a ready interstitial first, and onAdFlowFinished decides
 * afterwards, from openMainAfterAd, whether to open MainActivity or close. The shared state is
 * interstitialAd, whose null value means no ad is ready, plus openMainAfterAd and personalizedAds,
 * which the options menu's consent form can change.
 */
package com.altalor.tntmodaddon;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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

public class InterstitialGateActivity extends AppCompatActivity {

    String footerText;
    String titleText;
    String imageSuffix;
    String descriptionText;
    /**
     * Read once in onCreate and changed by saveConsentStatus; each ad request is built from its
     * value at that moment, so a consent change only affects later loads.
     */
    private boolean personalizedAds;
    private TextView titleView;
    private TextView descriptionView;
    private TextView footerView;
    private Button launchAppButton;
    private Button continueButton;
    private AdView bannerAdView;
    /**
     * Set when a load succeeds and cleared once the ad has shown or failed to show, so a non-null
     * value means an unused ad that finish() and showInterstitialAd will display.
     */
    private InterstitialAd interstitialAd;
    /**
     * Only the continue button sets this to true; finish() clears it, so leaving through finish
     * never opens MainActivity.
     */
    private boolean openMainAfterAd;
    /**
     * Kept in a field because the listener's onConsentFormLoaded must reach the built form to show
     * it.
     */
    private ConsentForm consentForm;
    String outputFileName;
    public static final String prefsFile = "Uox0b8rx";
    public static final String consentPrefsFile = "yeq8xcvl0emkbbu";
    // Stored as true when the user chose non-personalized ads
    private static final String nonPersonalizedAdsKey = "iq3f7b1awp1";
    private static final String ratingShownKey = "V5zfe2m1yieeo";

    /**
     * The form loads asynchronously and is shown from the loaded callback; a load or display error
     * saves the non-personalized choice. A malformed URL leaves privacyUrl null, and the builder
     * still receives it.
     */
    private void showConsentForm() {
        URL privacyUrl = null;
        try { privacyUrl = new URL(getString(R.string.bnnj5cwxm)); } catch (MalformedURLException e) {}
        consentForm = new ConsentForm.Builder(this, privacyUrl).withListener(new ConsentFormListener() {
            public void onConsentFormLoaded() { consentForm.show(); }
            public void onConsentFormOpened() {}
            public void onConsentFormError(String s) { saveConsentStatus(false); }
            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                // Any status other than PERSONALIZED, including an unknown one, is saved as
                // non-personalized.
                saveConsentStatus(consentStatus.equals(ConsentStatus.PERSONALIZED));
            }
        }).withNonPersonalizedAdsOption().withPersonalizedAdsOption().build();
        consentForm.load();
    }

    private void saveConsentStatus(boolean personalized) {
        // The flag is stored inverted, and commit writes synchronously, so onCreate's default of
        // false means personalized ads when nothing has been saved yet.
        getSharedPreferences(consentPrefsFile, MODE_PRIVATE).edit()
                .putBoolean(nonPersonalizedAdsKey, !personalized).commit();
        personalizedAds = personalized;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.fscufshdf, menu); return true;
    }

    /**
     * Without consent the request carries the "npa" extra set to "1", which asks AdMob for
     * non-personalized ads. The banner becomes visible only on a successful load; a failure leaves
     * it as it was.
     */
    private void loadBannerAd() {
        AdRequest request;
        if (personalizedAds) {
            request = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        bannerAdView.loadAd(request);
        bannerAdView.setAdListener(new AdListener() {
            @Override public void onAdLoaded() { bannerAdView.setVisibility(View.VISIBLE); }
            @Override public void onAdFailedToLoad(LoadAdError error) {}
        });
    }

    private void loadInterstitialAd() {
        AdRequest request;
        if (personalizedAds) {
            request = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        // Both the success and the failure callback then request the banner, so the banner load
        // always waits until the interstitial attempt has settled.
        InterstitialAd.load(this, getString(R.string.nx3uo8m9nbc0o), request,
                new InterstitialAdLoadCallback() {
                    @Override public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            // No clearing is needed here, because onAdShowedFullScreenContent
                            // already set interstitialAd to null before the dismissal.
                            @Override public void onAdDismissedFullScreenContent() { onAdFlowFinished(); }
                            @Override public void onAdFailedToShowFullScreenContent(AdError e) {
                                interstitialAd = null; onAdFlowFinished(); }
                            @Override public void onAdShowedFullScreenContent() { interstitialAd = null; }
                        });
                        loadBannerAd();
                    }
                    @Override public void onAdFailedToLoad(LoadAdError error) {
                        interstitialAd = null;
                        loadBannerAd();
                    }
                });
    }

    private void showInterstitialAd() {
        // Hides the banner first; with no ready interstitial, the flow skips straight to
        // onAdFlowFinished.
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null) interstitialAd.show(this);
        else onAdFlowFinished();
    }

    private void onAdFlowFinished() {
        // When openMainAfterAd is true, MainActivity starts on top and this activity stays alive;
        // otherwise finish() runs with interstitialAd already null, so it really closes.
        if (openMainAfterAd) startActivity(new Intent(this, MainActivity.class));
        else finish();
    }

    /**
     * While an interstitial is loaded, finishing shows the ad instead of closing. Its dismiss or
     * show-failure callback reaches onAdFlowFinished, which calls finish again. By then
     * onAdShowedFullScreenContent or the show-failure callback has cleared interstitialAd, so the
     * second call reaches super.finish().
     */
    @Override public void finish() {
        // Clearing the flag makes the ad's dismissal lead to closing instead of opening
        // MainActivity.
        openMainAfterAd = false;
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null) { interstitialAd.show(this); }
        else { super.finish(); }
    }

    public void onResume() {
        super.onResume();
        // This is also the first interstitial request, since onCreate loads none. On returning
        // from MainActivity after a shown ad, the field is null again and a fresh ad is requested.
        if (interstitialAd == null) loadInterstitialAd();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hrzkvqak3g8no);
        // A missing key reads as false, which inverts to personalized ads.
        personalizedAds = !getSharedPreferences(consentPrefsFile, MODE_PRIVATE)
                .getBoolean(nonPersonalizedAdsKey, false);
        bannerAdView = findViewById(R.id.bannerAdView);
        // The rating dialog appears at most once: only when the current Unix time in seconds
        // exceeds the resource value parsed as a long, and the shown flag is not yet set.
        if (System.currentTimeMillis() / 1000 > Long.parseLong(getString(R.string.Lajiiilj))
                && !getSharedPreferences(prefsFile, MODE_PRIVATE).getBoolean(ratingShownKey, false)) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                LayoutInflater inflater = (LayoutInflater) getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.sx5abhdpcnm, null);
                final RatingBar ratingBar = view.findViewById(R.id.shlk8hc);
                builder.setTitle(getString(R.string.Ppmefdl));
                builder.setMessage(getString(R.string.Ie7k4cijyljx5e));
                builder.setPositiveButton(getString(R.string.F9u6ujgcfptxxkm),
                        new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        // A rating of 4.0 or more opens the store page; for example, 3.5 shows
                        // only the toast.
                        if (ratingBar.getRating() >= 4.0f) {
                            // The market: scheme is tried first; if no activity handles it, the
                            // http store URL is opened instead.
                            try { startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                    "market://details?id=" + getApplicationContext().getPackageName())));
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                        "http://play.google.com/store/apps/details?id="
                                        + getApplicationContext().getPackageName())));
                            }
                        } else {
                            Toast.makeText(InterstitialGateActivity.this,
                                    getString(R.string.Uwsyrxrnjmju8jw),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });
                // Not cancelable, so the positive button is the only way to dismiss the dialog.
                builder.setCancelable(false);
                builder.setView(view);
                builder.show();
            } catch (Exception e) { e.printStackTrace(); }
            // The flag is written after the try block, so it is set even when building the dialog
            // threw, and the dialog is not tried again.
            getSharedPreferences(prefsFile, MODE_PRIVATE).edit()
                    .putBoolean(ratingShownKey, true).commit();
        }
        imageSuffix    = getIntent().getStringExtra("krx5uxrj6vkk7a4g");
        titleText      = getIntent().getStringExtra("D4mufomk74bhjg");
        descriptionText = getIntent().getStringExtra("tmd6cvmjdw9");
        footerText     = getIntent().getStringExtra("mpywwctyh9kest");
        outputFileName = getIntent().getStringExtra("g5ichx2jif3");
        ImageView imageView = findViewById(R.id.Vklr3hx7p);
        // The drawable name is the fixed prefix, then the extra, then "a"; getIdentifier returns 0
        // when no drawable has that name.
        String drawableName = "mlduueiztsnf60" + imageSuffix + "a";
        int resId = getResources().getIdentifier(drawableName, "drawable", getPackageName());
        imageView.setImageResource(resId);
        titleView  = findViewById(R.id.ljhdqyptmjix3o);
        descriptionView = findViewById(R.id.Rg2iqi9kpamlqn12);
        footerView = findViewById(R.id.bmtlht1zsavgpi);
        titleView.setText(titleText);
        descriptionView.setText(descriptionText);
        footerView.setText(footerText);
        launchAppButton = findViewById(R.id.Vih36m9);
        continueButton  = findViewById(R.id.G9c6eoazlkvqzsc78);
        launchAppButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Returns null when the package named in the resource is not installed or has no
                // launcher activity, and the else branch then shows an information dialog.
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(
                        getString(R.string.vmegbjo5pyd0));
                if (launchIntent != null) {
                    // Opens the other app in its own task rather than on top of this one.
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(launchIntent);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(InterstitialGateActivity.this);
                    builder.setTitle(getString(R.string.Yrsbvye1ry0vvq2an))
                            .setMessage(getString(R.string.ckihiqalax3aqy9))
                            .setPositiveButton(getString(R.string.ojompfcetl4v8mwoz),
                                    new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) { dialog.cancel(); }
                            });
                    builder.create().show();
                }
            }
        });
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Set before showing the ad, so whichever path reaches onAdFlowFinished opens
                // MainActivity.
                openMainAfterAd = true;
                showInterstitialAd();
            }
        });
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.Lm2rnc42ogmde) {
            // Any exception while building or loading the consent form is swallowed, and the menu
            // stays usable.
            try { showConsentForm(); } catch (Exception e) {}
        } else if (id == R.id.ooevmksqj7i1z) {
            // Opens the same URL that the consent form uses as its privacy link, in whatever app
            // handles it.
            Uri uri = Uri.parse(getString(R.string.bnnj5cwxm));
            try { startActivity(new Intent(Intent.ACTION_VIEW, uri)); } catch (Exception e) {}
        }
        // Returns true for every item, including unknown ids, so each selection counts as handled.
        return true;
    }
}
