// Stand-in for the Google Mobile Ads SDK: the banner's listener, with the callbacks the app uses.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
