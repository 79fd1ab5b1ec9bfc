/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: the callbacks that the app
 * overrides. The stand-in never calls them.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }
}
