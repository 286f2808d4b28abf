/*
 * Launcher screen. It sets the static configuration that other screens read, starts the Mobile Ads
 * SDK, counts launches and resets per-launch preference flags. After the first launch it opens
 * MainActivity straight away, while on the first launch the user taps a button to go on. It
 * stays underneath on the back stack, and onResume finishes it when "exitapp" is true, so another
 * screen can close the app through it.
 */
package com.fenlaro.aa12stepguide;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.MobileAds;

public class First extends AppCompatActivity {

    SharedPreferences.Editor editor;

    /**
     * appTitle and baseUrl are set here rather than in onCreate, so CalculatorActivity and
     * ContactActivity, which read them, also work when restored without this screen.
     */
    public static String appTitle = "AA 12 Step Guide";
    public static String appDisplayTitle = "12 Step Guide";
    public static String serverSecret = "YOUR_SERVER_SECRET";
    public static String baseUrl = "https://scripts.example/scripts/";
    public static String appVariable;
    SharedPreferences preferences;

    @Override
    protected void onResume() {
        super.onResume();

        // Clears the flag before finishing, so it cannot close the app again on a later launch.
        if(preferences.getBoolean("exitapp", false) == true){
            editor.putBoolean("exitapp", false);
            editor.commit();
            finish();
        }


    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appVariable = "12stepguide";

        setContentView(R.layout.activity_first);

        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();

        // Clears "exitapp" on every launch so a stale value cannot finish this screen.
        editor.putBoolean("exitapp", false);
        editor.commit();

        int launchCount = preferences.getInt("launchcount", 0);

        launchCount = launchCount + 1;

        // A local editor that hides the field; it writes the per-launch values together in one
        // apply.
        SharedPreferences.Editor editor = preferences.edit();

        editor.putInt("launchcount", launchCount);
        editor.putBoolean("datafetched", false);
        editor.putBoolean("canplayaudio", false);
        editor.putInt("alertshowed",0);

        editor.apply();


        Button goButton = findViewById(R.id.button5);

        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
            }
        });



        // A launch count of 1, the first run, keeps this screen shown. A count of 2 or more opens
        // MainActivity immediately.
        if(launchCount > 1) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        }
    }
}
