// Stand-in for the Google Mobile Ads SDK: the load error type that the app's callbacks name.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
