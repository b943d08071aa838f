// Stand-in for the Google Mobile Ads SDK: the AdMob adapter class, which the app names as the key
// of its network extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
