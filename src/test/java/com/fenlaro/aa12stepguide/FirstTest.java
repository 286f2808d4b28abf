/*
 * Robolectric tests of First, the launch activity. A first launch counts itself in launchcount and
 * waits for its welcome button to open MainActivity. A later launch opens MainActivity at once and
 * resets datafetched and alertshowed. Pressing back at the main screen's start sets exitapp, so
 * First finishes when shown again and clears the flag.
 */
package com.fenlaro.aa12stepguide;

import static com.fenlaro.aa12stepguide.Screens.preferences;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FirstTest {

    @Test
    public void firstLaunchShowsTheWelcomeWhoseButtonOpensTheMainScreen() {
        First first = Robolectric.buildActivity(First.class).setup().get();
        // On the first launch no activity starts by itself, so the welcome stays up.
        assertNull(shadowOf(first).getNextStartedActivity());
        assertEquals(1, preferences().getInt("launchcount", 0));

        first.findViewById(R.id.button5).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterLaunchOpensTheMainScreenAtOnceAndResetsThePerLaunchFlags() {
        // A launchcount of 4 marks a returning user, and the other two values are set only to see
        // them reset.
        preferences().edit().putInt("launchcount", 4).putBoolean("datafetched", true).putInt("alertshowed", 2).commit();
        First first = Robolectric.buildActivity(First.class).setup().get();

        assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertEquals(5, preferences().getInt("launchcount", 0));
        // The defaults are the opposite of the expected values, so a missing key fails these
        // reads.
        assertFalse(preferences().getBoolean("datafetched", true));
        assertEquals(0, preferences().getInt("alertshowed", -1));
    }

    @Test
    public void backAtTheMainScreensStartClosesFirstToo() {
        ActivityController<First> first = Robolectric.buildActivity(First.class).setup();
        first.get().findViewById(R.id.button5).performClick();
        Intent intent = shadowOf(first.get()).getNextStartedActivity();
        // First moves to the background, as it is while MainActivity is on top.
        first.pause().stop();

        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // At the start destination, back sets exitapp before the activity finishes.
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // Bringing First back to the front makes it read exitapp, finish, and reset the flag to
        // false.
        first.restart().start().resume();
        assertTrue(first.get().isFinishing());
        assertFalse(preferences().getBoolean("exitapp", true));
    }
}
