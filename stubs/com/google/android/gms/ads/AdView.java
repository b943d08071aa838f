// Stand-in for the Google Mobile Ads SDK: a banner view that layouts hold. No ad network is
// reached: a load completes later on the main looper and shows a plain placeholder banner whose
// word says which kind of ad the request asked for.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView here, where the SDK's AdView is a ViewGroup, so tests can read the banner's word as
 * text.
 */
public class AdView extends TextView {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(0x45, 0x5A, 0x64));
        setTextColor(Color.WHITE);
    }

    public void loadAd(final AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setText(request.describe());
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }
}
