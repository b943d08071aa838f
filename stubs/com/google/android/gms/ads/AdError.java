// Stand-in for the Google Mobile Ads SDK, which no registry here serves: the error type that the
// app's callbacks name. No ad network is reached: only an expired interstitial reports one.
package com.google.android.gms.ads;

/**
 * Empty here, while the SDK's AdError carries a code and message.
 */
public class AdError {
}
