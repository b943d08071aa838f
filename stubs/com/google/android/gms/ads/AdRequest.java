// Stand-in for the Google Mobile Ads SDK: an ad request that keeps the network extras added to it.
package com.google.android.gms.ads;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {
    private final Map<Class<?>, Bundle> networkExtras;

    private AdRequest(Map<Class<?>, Bundle> networkExtras) {
        this.networkExtras = networkExtras;
    }

    /** The word that the stand-in ads show: which kind of ad this request asks for. */
    public String describe() {
        Bundle extras = networkExtras.get(AdMobAdapter.class);
        boolean nonPersonalized = extras != null && "1".equals(extras.getString("npa"));
        return nonPersonalized ? "Ad: non-personalized" : "Ad: personalized";
    }

    public static class Builder {
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new HashMap<>(networkExtras));
        }
    }
}
