/*
 * Fragment form of the Big Book chapter list. It inflates fragment_home, prepares an interstitial
 * ad for users who are not subscribed, and fills the list from R.array.bigbook. A tap either shows
 * the ad or opens aa/tapeN.html in ShowHTMLActivity. The tap counter lives in the "clickCount"
 * preference, which BigBookActivity also uses, so both screens count toward the same ad.
 * onCreateView must assign titles before generateListView runs.
 */
package com.fenlaro.aa12stepguide;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

public class BigBookFragment extends Fragment {
    /**
     * The fragment argument representing the section number for a
     * fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Stays null for subscribers; the click handler checks "subscribed" before reading it.
     */
    private InterstitialAd mInterstitialAd;

    HomeFragmentListAdapter adapter;

    View rootView;


    String[] titles;


    String strSoberFor, theDate;
    String cell1;
    String cell2;

    int[] img;
    String[][] links;

    /**
     * Icon table that onCreateView copies into img.
     */
    int[] imgaa= new int[] {
            R.drawable.ic_blank,
            R.drawable.ic_sobersince,
            R.drawable.ic_calendar,
            R.drawable.ic_pray,
            R.drawable.ic_bluebook,
            R.drawable.ic_blank,
            R.drawable.ic_peace,
            R.drawable.ic_3,
            R.drawable.ic_7,
            R.drawable.ic_11,
            R.drawable.ic_pray,
            R.drawable.ic_blank,
            R.drawable.ic_question,
            R.drawable.ic_12,
            R.drawable.ic_promises,
            R.drawable.ic_preamble,
            R.drawable.ic_jft,
            R.drawable.ic_blank
    };

    /**
     * Each row pairs a display title with a target: an asset HTML path under aa/, the key
     * "reflections", or empty strings. onCreateView copies it into links.
     */
    String[][] linksaa = new String[][] {
            {"",""},
            {"",""},
            {"Daily Reflections","reflections"},

            {"","" },
            {"",""},


            {"Serenity Prayer","aa/serenity.html"},

            {"3rd Step Prayer","aa/3rdstep.html"},
            {"7th Step Prayer","aa/7thstep.html"},
            {"11th Step Prayer","aa/11thstep.html"},
            {"The Lord's Prayer","aa/lordsprayer.html"},

            {"",""},
            {"How It Works","aa/howitworks.html"},
            {"AA 12 Traditions","aa/traditions.html"},
            {"The Promises","aa/promises.html"},
            {"AA Preamble","aa/preamble.html"},
            {"Just For Today","aa/justfortoday.html"}
    };

    /**
     * Set by the click handler and read by showGuide, which may run later from onAdClosed.
     */
    int clickPosition;

    /**
     * Puts the section number in the arguments bundle, which Android keeps when it recreates the
     * fragment.
     */
    public static BigBookFragment newInstance(int sectionNumber) {
        BigBookFragment fragment = new BigBookFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    private ListView lv;

    /**
     * Plays aa/cheer.mp3 from the app's assets. prepare() runs synchronously, so start() follows
     * only once the player is ready. An IOException is printed and no sound plays.
     */
    private void startSound() {

        MediaPlayer mediaPlayer = new MediaPlayer();
        try {

            AssetFileDescriptor afd;
            afd = getActivity().getAssets().openFd("aa/cheer.mp3");

            // The offset and length are needed because the descriptor from openFd covers the whole
            // package file, and the asset is only a slice of it.
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mediaPlayer.prepare();
            mediaPlayer.start();


        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.fragment_home, container, false);

        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        editor = preferences.edit();


        //============================================================================
        //Ad request
        //============================================================================


        if(preferences.getBoolean("subscribed", false) == false) {
            // This request, with its test devices, is used for the first load and for retries
            // after a failure. After an ad closes, a plain new request is built instead.
            AdRequest request = new AdRequest.Builder()
                    .addTestDevice("YOUR_TEST_DEVICE_ID_1")
                    .addTestDevice("YOUR_TEST_DEVICE_ID_2")
                    .build();

            mInterstitialAd = new InterstitialAd(getContext());
            mInterstitialAd.setAdUnitId("YOUR_BIGBOOK_FRAGMENT_AD_UNIT_ID");
            mInterstitialAd.loadAd(request);

            // The same listener logic as BigBookActivity: reload the ad, then open the tapped
            // chapter once the ad is closed.
            mInterstitialAd.setAdListener(new AdListener() {
                public void onAdClosed() {
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    showGuide();

                }

                public void onAdFailedToLoad(int errorCode) {
                    if (!mInterstitialAd.isLoading()) {
                        mInterstitialAd.loadAd(request);
                    }
                }
            });
        }

        //============================================================================
        ////Generate List Data
        //============================================================================


        lv = rootView.findViewById(R.id.listView);

        img = imgaa;
        titles = getResources().getStringArray(R.array.bigbook);
        cell1 = "Sober For: ";
        cell2 = "Sober Since: ";
        links = linksaa;


        // Needs titles, which were assigned just above.
        generateListView();
        return rootView;
    }



    private void generateListView(){

        // Uses the inflated view's context, which the fragment holds until its view is destroyed.
        adapter = new HomeFragmentListAdapter(rootView.getContext(), R.layout.row_layout);
        lv = rootView.findViewById(R.id.listView);
        lv.setAdapter(adapter);

        for ( int i = 0 ; i < titles.length ; i++) {
            HomeFragmentListData data = new HomeFragmentListData(R.drawable.ic_book_blue,titles[i],i,2,"");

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
                clickCount = clickCount + 1;

                editor.putInt("clickCount", clickCount);
                editor.apply();

                // Short-circuit order keeps subscribers away from the null ad. A second tap with a
                // loaded ad shows it and stores 0. Any other case opens the chapter straight away.
                if (preferences.getBoolean("subscribed", false) == false && mInterstitialAd.isLoaded() && clickCount >= 2 ) {
                    mInterstitialAd.show();

                    editor.putInt("clickCount", 0);
                    editor.apply();
                } else {

                    showGuide();
                }
                // After an ad is shown this logs the count before the reset, for example 2.
                Log.v("ClickCount", clickCount + "");


            }

        });
    }

    private void showGuide() {
        Intent i = new Intent(rootView.getContext(), ShowHTMLActivity.class);
        i.putExtra("strtitle","AA Big Book");
        // Position 0 maps to "aa/tape1.html".
        i.putExtra("strfile", "aa/tape" + (clickPosition + 1) + ".html");
        startActivity(i);
    }

}
