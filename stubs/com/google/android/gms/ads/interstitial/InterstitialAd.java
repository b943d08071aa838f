// Stand-in for the Google Mobile Ads SDK: an interstitial ad. No ad network is reached: a load
// completes later on the main looper, and show() opens a plain full-screen placeholder whose word
// says that it is an ad and which kind the request asked for, with a button that closes it. An ad
// expires an hour after it loaded: show() then reports that it failed to show, and opens nothing.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {
    private static final long LIFETIME_MILLIS = 60 * 60 * 1000;
    private final AdRequest request;
    private final long loadedAt = SystemClock.uptimeMillis();
    private FullScreenContentCallback callback;

    private InterstitialAd(AdRequest request) {
        this.request = request;
    }

    /**
     * Context and adUnitId are ignored and no request is sent, unlike the SDK, which fetches an ad
     * for that unit.
     */
    public static void load(Context context, String adUnitId, final AdRequest request,
                            final InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Every load succeeds here and onAdFailedToLoad is never called, while the SDK
                // reports a failed load through it.
                loadCallback.onAdLoaded(new InterstitialAd(request));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (SystemClock.uptimeMillis() - loadedAt >= LIFETIME_MILLIS) {
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent(new AdError());
            }
            return;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView word = new TextView(activity);
        word.setText(request.describe());
        word.setTextColor(Color.WHITE);
        word.setTextSize(28);
        word.setGravity(Gravity.CENTER);
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(word);
        layout.addView(close);
        dialog.setContentView(layout);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (callback != null) {
                    callback.onAdDismissedFullScreenContent();
                }
            }
        });
        dialog.show();
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
        }
    }
}
