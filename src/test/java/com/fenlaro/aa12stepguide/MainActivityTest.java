/*
 * Robolectric tests of MainActivity's navigation. The bottom bar items map to HomeFragment,
 * LiteratureFragment and SettingFragment. The last row of the Home list opens CalculatorFragment
 * with the bar hidden, and Up brings back Home with the bar shown. Row 0 opens a ShowHtmlFragment
 * whose arguments and toolbar title carry the reading's name and asset file.
 */
package com.fenlaro.aa12stepguide;

import static com.fenlaro.aa12stepguide.Screens.current;
import static com.fenlaro.aa12stepguide.Screens.mainScreen;
import static com.fenlaro.aa12stepguide.Screens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity main;
    private BottomNavigationView bar;

    @Before
    public void setUp() {
        main = mainScreen();
        // Kept so tests can both switch destinations and check its visibility after navigation.
        bar = main.findViewById(R.id.nav_view);
    }

    @Test
    public void bottomNavigationSwitchesBetweenReadingsLiteratureAndSettings() {
        assertTrue(current(main) instanceof HomeFragment);
        // Asserting straight after setSelectedItemId works because current idles the looper before
        // it reads the primary navigation fragment.
        bar.setSelectedItemId(R.id.leaderboard);
        assertTrue(current(main) instanceof LiteratureFragment);
        bar.setSelectedItemId(R.id.settings);
        assertTrue(current(main) instanceof SettingFragment);
        bar.setSelectedItemId(R.id.readings);
        assertTrue(current(main) instanceof HomeFragment);
    }

    @Test
    public void calculatorRowHidesTheBarAndUpReturnsToTheReadings() {
        ListView readings = current(main).getView().findViewById(R.id.listView);
        // The calculator is the last row, so its position is taken from the list's count rather
        // than fixed.
        tapRow(readings, readings.getCount() - 1);
        assertTrue(current(main) instanceof CalculatorFragment);
        assertEquals(View.GONE, bar.getVisibility());

        // Clicking android.R.id.home acts as the toolbar's Up button, which must also bring back
        // the hidden bar.
        shadowOf(main).clickMenuItem(android.R.id.home);
        assertTrue(current(main) instanceof HomeFragment);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void readingOpensInShowHtmlFragmentWithItsTitleAndFile() {
        // Row 0 of the Home list is the Serenity Prayer.
        tapRow(current(main).getView().findViewById(R.id.listView), 0);
        ShowHtmlFragment page = (ShowHtmlFragment) current(main);
        assertEquals("Serenity Prayer", page.getArguments().getString("title"));
        assertEquals("aa/serenity.html", page.getArguments().getString("filename"));
        assertEquals("Serenity Prayer", ((TextView) page.getView().findViewById(R.id.textViewTitleToolBarLight)).getText().toString());
    }
}
