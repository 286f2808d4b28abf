/*
 * Robolectric tests of the literature tab, each starting from a MainActivity whose bottom bar has
 * been switched to the leaderboard item, which shows LiteratureFragment. The helpers find the
 * cards in the current destination's RecyclerView, tap them by adapter position and then run the
 * main looper so the navigation a tap triggers has taken place. The tests check the card titles
 * for each ViewPager tab and what a tap opens: a browser intent or a ShowHtmlFragment with "title"
 * and "filename" arguments. They also check when the advert counted by Screens.advertsShown
 * appears, and that a second tap made at once after the first is dropped.
 */
package com.fenlaro.aa12stepguide;

import static com.fenlaro.aa12stepguide.Screens.advertsShown;
import static com.fenlaro.aa12stepguide.Screens.current;
import static com.fenlaro.aa12stepguide.Screens.idle;
import static com.fenlaro.aa12stepguide.Screens.mainScreen;
import static com.fenlaro.aa12stepguide.Screens.preferences;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LiteratureTest {
    private MainActivity main;

    @Before
    public void setUp() {
        main = mainScreen();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.leaderboard);
        // The fragment current returns is discarded; the call is made because current idles the
        // main looper, which lets the navigation to the literature tab finish before any test
        // reads the cards.
        current(main);
    }

    private RecyclerView cards() {
        // Looked up again on each call through current, which idles first, so the result matches
        // the tab and destination showing at that moment rather than one cached earlier.
        return current(main).getView().findViewById(R.id.rvAnimals);
    }

    private String title(int card) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // card must be one of the bound rows or this throws NullPointerException.
        return ((TextView) cards().findViewHolderForAdapterPosition(card).itemView.findViewById(R.id.tvTitle)).getText().toString();
    }

    private void tap(int card) {
        cards().findViewHolderForAdapterPosition(card).itemView.performClick();
        // Idling runs the work the click posted, so the destination or intent it causes is in
        // place before the caller asserts.
        idle();
    }

    /** A while after the last tap. */
    private void later() {
        // idleFor moves the paused looper's clock on two seconds and runs what falls due in that
        // time. Tests call it between taps because quickSecondTapIsDropped shows that a tap with
        // no time passed since the last one is ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private void back() {
        // Pops the opened page so the list is current again, then lets time pass so the next tap
        // is counted.
        main.onBackPressed();
        later();
    }

    @Test
    public void tabsFillTheCardsFromTheirArrays() {
        // The first tab holds four cards; after setCurrentItem(1) and an idle the same lookup
        // finds two, so cards() follows the selected tab.
        assertEquals(4, cards().getAdapter().getItemCount());
        assertEquals("The Doctor's Opinion", title(1));
        ViewPager tabs = current(main).getView().findViewById(R.id.viewpager);
        tabs.setCurrentItem(1);
        idle();
        assertEquals(2, cards().getAdapter().getItemCount());
        assertEquals("Doctor Bob's Nightmare", title(0));
        tabs.setCurrentItem(2);
        idle();
        assertEquals("Acceptance Was the Answer", title(1));
    }

    @Test
    public void cardOpensItsPageAndReflectionsTheWebPage() {
        // Card 0 of the first tab starts an ACTION_VIEW intent for a web page and does not
        // navigate: LiteratureFragment stays current.
        tap(0);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.aa.org/pages/en_US/daily-reflection", web.getDataString());
        assertTrue(current(main) instanceof LiteratureFragment);

        // Without the wait, this tap would count as a quick second tap and be dropped.
        later();
        tap(2);
        ShowHtmlFragment page = (ShowHtmlFragment) current(main);
        assertEquals("Bill's Story", page.getArguments().getString("title"));
        // The filename argument is an asset path that ShowHtmlFragment loads.
        assertEquals("aa/tape1.html", page.getArguments().getString("filename"));
    }

    @Test
    public void everySecondTapShowsTheAdvertBeforeThePageForUsersNotSubscribed() {
        // The first tap opens the page with no advert.
        tap(1);
        assertEquals(0, advertsShown());
        assertTrue(current(main) instanceof ShowHtmlFragment);
        back();
        tap(1);
        // The second tap, after going back and waiting, shows one advert. The test InterstitialAd
        // logs and closes at once, calling onAdClosed, so the page still opens after it.
        assertEquals(1, advertsShown());
        assertTrue(current(main) instanceof ShowHtmlFragment);
    }

    @Test
    public void subscribersNeverSeeTheAdvert() {
        // With "subscribed" true in the default preferences, the same two taps show no advert.
        preferences().edit().putBoolean("subscribed", true).commit();
        tap(1);
        back();
        tap(1);
        assertEquals(0, advertsShown());
        assertTrue(current(main) instanceof ShowHtmlFragment);
    }

    @Test
    public void quickSecondTapIsDropped() {
        RecyclerView cards = cards();
        // Both clicks happen with no idle and no time in between, so only the first is acted on.
        cards.findViewHolderForAdapterPosition(1).itemView.performClick();
        cards.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        assertEquals(0, advertsShown());
        ShowHtmlFragment page = (ShowHtmlFragment) current(main);
        // Card 1's file shows that the page opened belongs to the first click, not the second.
        assertEquals("bigbook/doctor.html", page.getArguments().getString("filename"));
        // The entry under the page is the literature destination itself, so no second page was
        // pushed on top of the first.
        assertEquals(R.id.leaderboard, Navigation.findNavController(main, R.id.nav_host_fragment).getPreviousBackStackEntry().getDestination().getId());
    }
}
