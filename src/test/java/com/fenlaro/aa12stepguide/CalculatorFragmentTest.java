/*
 * Robolectric tests of the calculator, reached by tapping the last row of MainActivity's readings
 * list. A stored date shows with its day count under a zone whose offset changed. A picked date is
 * stored and shown, and its notice dialog appears only the first time. Both store images open the
 * same market page. The default time zone is saved when the class loads and restored after each
 * test, because one test changes it.
 */
package com.fenlaro.aa12stepguide;

import static com.fenlaro.aa12stepguide.Screens.current;
import static com.fenlaro.aa12stepguide.Screens.idle;
import static com.fenlaro.aa12stepguide.Screens.mainScreen;
import static com.fenlaro.aa12stepguide.Screens.preferences;
import static com.fenlaro.aa12stepguide.Screens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CalculatorFragmentTest {
    private static final TimeZone zone = TimeZone.getDefault();
    private MainActivity main;

    @After
    public void restoreZone() {
        // Restoring the zone after each test keeps the Istanbul setting from leaking into later
        // tests in the same JVM.
        TimeZone.setDefault(zone);
    }

    private View openCalculator() {
        main = mainScreen();
        ListView readings = current(main).getView().findViewById(R.id.listView);
        // The calculator row is added after all readings, so count minus one reaches it whatever
        // the number of readings.
        tapRow(readings, readings.getCount() - 1);
        // After navigating, the current fragment is the calculator, whose view holds the date
        // widgets.
        return current(main).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static long noticesShown() {
        // Counts only MaterialDialog instances, the kind _Functions.showNoticeOnce builds, so the
        // date picker is left out.
        return ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog instanceof MaterialDialog).count();
    }

    @Test
    public void storedDateShowsWithTheDaysSinceAcrossAnOffsetChange() {
        // Istanbul was two hours ahead of UTC in January 2015 and has been three ahead since 2016.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Istanbul"));
        preferences().edit().putLong("myAppDay", 10).putLong("myAppMonth", 1).putLong("myAppYear", 2015).commit();
        View root = openCalculator();
        // LocalDate values carry no offset, so the expected count stays in whole calendar days
        // across the zone's offset change.
        long days = ChronoUnit.DAYS.between(LocalDate.of(2015, 1, 10), LocalDate.now());
        assertEquals("January, 10, 2015", text(root, R.id.textView3));
        assertEquals(days + " Days", text(root, R.id.textView4));
    }

    @Test
    public void pickedDateIsStoredAndShownAndTheNoticeShowsOnce() {
        View root = openCalculator();
        root.findViewById(R.id.button1).performClick();
        // The first tap on the button shows the notice together with the picker.
        assertEquals(1, noticesShown());
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog instanceof DatePickerDialog).findFirst().get();
        // Zero-based month 2 is March, as the stored values 1, 3 and 2020 show.
        picker.updateDate(2020, 2, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, preferences().getLong("myAppDay", 0));
        assertEquals(3, preferences().getLong("myAppMonth", 0));
        assertEquals(2020, preferences().getLong("myAppYear", 0));
        assertEquals("March, 1, 2020", text(root, R.id.textView3));

        root.findViewById(R.id.button1).performClick();
        // On the second tap the notice flag is already set, so the count stays at 1.
        assertEquals(1, noticesShown());
    }

    @Test
    public void bothStoreLinksOpenTheMarketPage() {
        View root = openCalculator();
        // Both images are checked in turn, and each click must start its own market intent.
        for (int id : new int[] {R.id.imageViewPlayStore, R.id.imageViewSoberToday}) {
            root.findViewById(id).performClick();
            // Intents started from the fragment are recorded on its host activity, main.
            Intent market = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, market.getAction());
            assertEquals("market://details?id=com.fenlaro.sobertoday", market.getDataString());
        }
    }
}
