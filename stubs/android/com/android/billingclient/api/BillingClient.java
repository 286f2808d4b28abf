/*
 * Stand-in for the app store's billing, which is not served here: it knows no prices and answers
 * every purchase unpaid. Only code among the tests sets it to paid.
 */
package com.android.billingclient.api;

import android.app.Activity;

public class BillingClient {
    private static boolean paid;

    public static class BillingResponseCode {
        public static final int OK = 0;
        public static final int BILLING_UNAVAILABLE = 3;
    }

    public int launchBillingFlow(Activity activity, String sku) {
        return paid ? BillingResponseCode.OK : BillingResponseCode.BILLING_UNAVAILABLE;
    }
}
