/*
 * Robolectric tests of the Big Book chapter list, both as BigBookActivity and as a BigBookFragment
 * in a plain host. Each test checks the three rows, the chapter page intent a tap starts, and how
 * many interstitial adverts Screens.advertsShown counts. With the subscribed preference set, no
 * advert shows. Otherwise one shows on every second tap, after which the clickCount preference is
 * back at 0.
 */
package com.fenlaro.aa12stepguide;

import static com.fenlaro.aa12stepguide.Screens.advertsShown;
import static com.fenlaro.aa12stepguide.Screens.preferences;
import static com.fenlaro.aa12stepguide.Screens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BigBookTest {

    /** Taps the row and returns the chapter page that opens. */
    private static String tapChapter(Activity activity, int row) {
        tapRow(activity.findViewById(R.id.listView), row);
        // Reads the next intent the activity started. Checking its class and title first makes a
        // wrong screen fail here rather than return a file name.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowHTMLActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("AA Big Book", page.getStringExtra("strtitle"));
        return page.getStringExtra("strfile");
    }

    private static FragmentActivity fragmentInHost() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its list exists for the first
        // findViewById.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, BigBookFragment.newInstance(1)).commitNow();
        return host;
    }

    @Test
    public void activityListsTheChaptersAndSubscribersNeverSeeTheAdvert() {
        // commit writes the flag synchronously before the activity is built.
        preferences().edit().putBoolean("subscribed", true).commit();
        BigBookActivity activity = Robolectric.buildActivity(BigBookActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        assertEquals(3, list.getCount());
        // Row 1 is the second chapter, and its title comes from the adapter's
        // HomeFragmentListData.
        assertEquals("There Is a Solution", ((HomeFragmentListData) list.getItemAtPosition(1)).title);

        assertEquals("aa/tape2.html", tapChapter(activity, 1));
        assertEquals("aa/tape3.html", tapChapter(activity, 2));
        assertEquals(0, advertsShown());
    }

    @Test
    public void activityShowsTheAdvertOnEverySecondTapThenTheChapter() {
        BigBookActivity activity = Robolectric.buildActivity(BigBookActivity.class).setup().get();
        // The first tap raises clickCount to 1, so the chapter opens with no advert.
        assertEquals("aa/tape1.html", tapChapter(activity, 0));
        assertEquals(0, advertsShown());
        assertEquals("aa/tape3.html", tapChapter(activity, 2));
        // The second tap reaches 2 and shows the advert before the chapter opens.
        assertEquals(1, advertsShown());
        // After the advert the counter is stored as 0. The -1 default makes an unset key fail this
        // check.
        assertEquals(0, preferences().getInt("clickCount", -1));
    }

    @Test
    public void fragmentShowsTheAdvertOnTheSecondTapThenTheChapter() {
        FragmentActivity host = fragmentInHost();
        assertEquals(3, ((ListView) host.findViewById(R.id.listView)).getCount());
        assertEquals("aa/tape1.html", tapChapter(host, 0));
        assertEquals("aa/tape2.html", tapChapter(host, 1));
        // Two taps in the fragment: the second shows the advert, by the same rule as the activity.
        assertEquals(1, advertsShown());
    }

    @Test
    public void fragmentNeverShowsTheAdvertToSubscribers() {
        preferences().edit().putBoolean("subscribed", true).commit();
        FragmentActivity host = fragmentInHost();
        tapChapter(host, 0);
        tapChapter(host, 1);
        assertEquals(0, advertsShown());
    }

    @Test
    public void chapterPageShowsItsAssetUnderItsTitle() {
        Intent intent = new Intent().putExtra("strtitle", "AA Big Book").putExtra("strfile", "aa/tape2.html");
        ShowHTMLActivity page = Robolectric.buildActivity(ShowHTMLActivity.class, intent).setup().get();
        assertEquals("AA Big Book", page.getTitle().toString());
        // The WebView is the content's only child, since the activity sets it as the whole content
        // view. Its shadow records the asset URL built from strfile.
        assertEquals("file:///android_asset/aa/tape2.html", shadowOf((WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());
    }
}
