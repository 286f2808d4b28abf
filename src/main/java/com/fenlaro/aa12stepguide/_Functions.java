package com.fenlaro.aa12stepguide;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Helpers shared by the fragments. Values live in the default preferences file, under the keys
 * that the older screens use too ("subscribed", "clickCount").
 */
public class _Functions {

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * True for a tap less than a second after the last one that went through; only taps that go
     * through are remembered.
     */
    static boolean doubleClicked(Context context) {
        long now = SystemClock.elapsedRealtime();
        long last = preferences(context).getLong("lastclicktime", 0);
        if (last != 0 && now >= last && now - last < 1000) {
            return true;
        }
        preferences(context).edit().putLong("lastclicktime", now).apply();
        return false;
    }

    /**
     * Never for subscribers; otherwise every second tap, counted in "clickCount" as the Big Book
     * lists count theirs.
     */
    static boolean canShowLiteratureAdvert(Context context) {
        if (getSubscribed(context)) {
            return false;
        }
        int clickCount = getKeyDataInt(context, "clickCount") + 1;
        setKeyDataInt(context, "clickCount", clickCount >= 2 ? 0 : clickCount);
        return clickCount >= 2;
    }

    static boolean getFlag(Context context, String key) {
        return preferences(context).getBoolean(key, false);
    }

    static void setFlag(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    static String getKeyData(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    static int getKeyDataInt(Context context, String key) {
        return preferences(context).getInt(key, 0);
    }

    static void setKeyDataInt(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    static boolean getSubscribed(Context context) {
        return getFlag(context, "subscribed");
    }

    /**
     * Adds a banner advert to the layout below the page.
     */
    static void showAdvertBanner(View root, WebView wv, Context context, LinearLayout layout) {
        AdView adView = new AdView(context);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    static void showTip(Context context, View anchor, String tip) {
        Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows notice number n of R.array.notices the first time it is asked for.
     */
    static void showNoticeOnce(Context context, int n) {
        if (getFlag(context, "noticeshowed" + n)) {
            return;
        }
        setFlag(context, "noticeshowed" + n, true);
        new MaterialDialog.Builder(context)
                .content(context.getResources().getStringArray(R.array.notices)[n])
                .positiveText("OK")
                .show();
    }
}
