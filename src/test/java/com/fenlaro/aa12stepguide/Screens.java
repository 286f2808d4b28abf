package com.fenlaro.aa12stepguide;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import scripts.ScriptsServer;

/**
 * What the tests share: the preferences, the main looper, the main screen's current destination,
 * taps on list rows, the adverts shown and the server stand-in.
 */
final class Screens {
    private static HttpServer server;

    static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity mainScreen() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static Fragment current(MainActivity main) {
        idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** How many interstitial adverts the stand-in has shown. */
    static int advertsShown() {
        return ShadowLog.getLogsForTag("InterstitialAd").size();
    }

    /** Starts First, then points First.baseUrl at the server stand-in, which starts once. */
    static void startFirstWithServer() throws IOException {
        Robolectric.buildActivity(First.class).setup();
        if (server == null) {
            server = ScriptsServer.start(0);
        }
        First.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/scripts/";
    }

    /** Runs the main looper until the condition holds, as answers come in from the server. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
