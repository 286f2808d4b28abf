/*
 * Robolectric tests of CalculatorActivity. One stores a sobriety date as day, month and year
 * preferences and checks the date text and day count the activity shows. The other picks a date in
 * the dialog and checks that it is stored, shown and posted to the local ScriptsServer under the
 * account id.
 */
package com.fenlaro.aa12stepguide;

import static com.fenlaro.aa12stepguide.Screens.idle;
import static com.fenlaro.aa12stepguide.Screens.preferences;
import static com.fenlaro.aa12stepguide.Screens.startFirstWithServer;
import static com.fenlaro.aa12stepguide.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import scripts.ScriptsServer;

@RunWith(RobolectricTestRunner.class)
public class CalculatorActivityTest {

    private static String text(CalculatorActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void storedDateShowsWithItsDayCount() {
        preferences().edit().putLong("myAppDay", 1).putLong("myAppMonth", 3).putLong("myAppYear", 2020).commit();
        CalculatorActivity activity = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        // Month 3 is stored one-based and rendered by name, giving March, 1, 2020.
        assertEquals("March, 1, 2020", text(activity, R.id.textView3));
        // The expected count is computed from today's date, so the test does not depend on the day
        // it runs.
        assertEquals(ChronoUnit.DAYS.between(LocalDate.of(2020, 3, 1), LocalDate.now()) + " Days", text(activity, R.id.textView4));
    }

    @Test
    public void pickedDateIsStoredShownAndPostedToTheServer() throws Exception {
        // Starts the local script server that the activity posts the date to.
        startFirstWithServer();
        preferences().edit().putInt("accountid", 42).commit();
        CalculatorActivity activity = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        activity.findViewById(R.id.button1).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 4 is May, as the stored month 5 and the
        // posted 9-5-2021 show.
        picker.updateDate(2021, 4, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work queued by the click run before the checks.
        idle();

        assertEquals(5, preferences().getLong("myAppMonth", 0));
        assertEquals("May, 9, 2021", text(activity, R.id.textView3));
        // The post completes asynchronously, so the test waits for the saved toast before reading
        // the server's record for account 42.
        waitFor(() -> "Changes Saved".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("9-5-2021", ScriptsServer.sobrietyDates.get("42"));
    }
}
