/*
 * Shows the Big Book chapter titles in a list and opens the tapped chapter's HTML page in
 * ShowHTMLActivity. For users whose "subscribed" preference is false, every second tap shows an
 * interstitial ad instead, and the chapter opens once the ad is closed. onCreate sets up the ad
 * and loads the titles, and onResume rebuilds the list. The click handler and showGuide share
 * clickPosition. The tap counter is stored under "clickCount", the same key BigBookFragment uses,
 * so taps on either screen advance one counter.
 */
package com.fenlaro.aa12stepguide;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class BigBookActivity extends AppCompatActivity {

    /**
     * Created only when the user is not subscribed and stays null otherwise.
     */
    private InterstitialAd mInterstitialAd;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    /**
     * Index of the last tapped row. The click handler must set it before showing an ad, because
     * showGuide reads it later from onAdClosed.
     */
    int clickPosition;

    ListView simpleListView;
    String[] titles;
    HomeFragmentListAdapter adapter;
    private ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_home);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();
        // Stores 3 under "tabno" each time this activity is created.
        editor.putInt("tabno", 3);
        editor.apply();

        //=================================================================
        //Ad Settings
        //=================================================================

        if(preferences.getBoolean("subscribed", false) == false) {

            this.mInterstitialAd = new InterstitialAd(getApplicationContext());
            this.mInterstitialAd.setAdUnitId("YOUR_BIGBOOK_ACTIVITY_AD_UNIT_ID");
            this.mInterstitialAd.loadAd(new AdRequest.Builder().build());


            // Closing an ad first reloads the next ad so a later tap can show one. It then opens
            // the chapter, because the tap that showed the ad skipped showGuide.
            mInterstitialAd.setAdListener(new AdListener() {
                public void onAdClosed() {
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    showGuide();

                }

                // Retries loading after a failure unless a load is already in progress.
                public void onAdFailedToLoad(int errorCode) {
                    if (!mInterstitialAd.isLoading()) {
                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }
                }
            });
        }


        // Row i of this array opens aa/tape(i+1).html.
        titles = getResources().getStringArray(R.array.bigbook);


    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle("AA Big Book Textbook");

        // A new adapter is made on every resume, so the list is rebuilt from titles each time
        // instead of adding duplicate rows to an old one.
        adapter = new HomeFragmentListAdapter(getApplicationContext(), R.layout.row_layout);
        lv = findViewById(R.id.listView);
        lv.setAdapter(adapter);

        for ( int i = 0 ; i < titles.length ; i++) {
            HomeFragmentListData data = new HomeFragmentListData(R.drawable.ic_bluebook,titles[i],i,2,"");

            adapter.add(data);
        }

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                clickPosition = position;

                //=================================================================
                //Ad Settings
                //=================================================================
                int clickCount = preferences.getInt("clickCount", 0);
                // Saved to preferences, so the count carries across launches and screens.
                clickCount = clickCount + 1;

                editor.putInt("clickCount", clickCount);
                editor.apply();

                // The subscribed check comes first, so for subscribers the null mInterstitialAd is
                // never touched. For example, from a count of 0 the first tap makes 1 and opens
                // the chapter. The second tap makes 2 and shows the ad if it is loaded, then
                // resets the count to 0. If no ad is loaded, the count keeps rising and the ad
                // shows on the next tap where one is ready.
                if (preferences.getBoolean("subscribed", false) == false && mInterstitialAd.isLoaded() && clickCount >= 2 ) {
                    mInterstitialAd.show();

                    clickCount = 0;
                    editor.putInt("clickCount", clickCount);
                    editor.apply();
                } else {
                    showGuide();
                }


            }

        });
    }

    private void showGuide() {
        Intent i = new Intent(getApplicationContext(), ShowHTMLActivity.class);
        i.putExtra("strtitle", "AA Big Book");
        // Position 0 maps to "aa/tape1.html".
        i.putExtra("strfile", "aa/tape" + (clickPosition + 1) + ".html");
        startActivity(i);
    }
}
