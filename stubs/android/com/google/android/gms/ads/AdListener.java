/*
 * Stand-in for Google Mobile Ads, which is not served here: what an advert tells its screen.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
