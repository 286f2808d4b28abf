/*
 * Stand-in for Google Mobile Ads, which is not served here: there is no ad network to start.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
