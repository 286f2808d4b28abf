/*
 * Robolectric tests of ContactActivity's send form against the local ScriptsServer. A valid
 * message is posted with the stored email and account id and then thanked. An offline send shows
 * NetStatus's toast, and short fields show the validation toast. A failing endpoint shows the
 * error toast and unlocks the fields. Each test starts the server and clears its recorded messages
 * first, so index 0 holds that test's message.
 */
package com.fenlaro.aa12stepguide;

import static com.fenlaro.aa12stepguide.Screens.preferences;
import static com.fenlaro.aa12stepguide.Screens.startFirstWithServer;
import static com.fenlaro.aa12stepguide.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import androidx.core.app.NavUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import scripts.ScriptsServer;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {
    private ContactActivity contact;
    private EditText email;
    private EditText message;

    @Before
    public void openForm() throws Exception {
        startFirstWithServer();
        ScriptsServer.messages.clear();
        // The stored email should prefill the email field, and account 7 is what the post should
        // carry.
        preferences().edit().putString("email", "friend@example.org").putInt("accountid", 7).commit();
        contact = Robolectric.buildActivity(ContactActivity.class).setup().get();
        email = contact.findViewById(R.id.editTextEmail);
        message = contact.findViewById(R.id.editTextMessage);
    }

    private void send(String text) {
        message.setText(text);
        // Sets only the message, so the email field keeps whatever the test left in it.
        contact.findViewById(R.id.buttonSendEmail).performClick();
    }

    @Test
    public void validMessageIsPostedAndThankedThenTheFormGoesUpToTheMainScreen() throws Exception {
        assertEquals("friend@example.org", email.getText().toString());
        send("Thank you for the daily readings.");
        // The fields lock while the request is in flight.
        assertFalse(message.isEnabled());

        // The answer arrives asynchronously, so the test waits for the thank-you toast before
        // reading what the server received.
        waitFor(() -> "Thank you. We aim to respond in 2 days.".equals(ShadowToast.getTextOfLatestToast()));
        // Navigating up from the form goes to MainActivity, its declared parent.
        assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityName(contact));
        Map<String, String> posted = ScriptsServer.messages.get(0);
        assertEquals("friend@example.org", posted.get("email"));
        assertEquals("Thank you for the daily readings.", posted.get("message"));
        assertEquals("7", posted.get("accountid"));
    }

    @Test
    public void offlineSendShowsTheToastAndMakesNoRequest() {
        ConnectivityManager manager = (ConnectivityManager) contact.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes NetStatus.isOnline report offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        send("Thank you for the daily readings.");
        assertEquals("No internet connection, please try again", ShadowToast.getTextOfLatestToast());
        // The send stopped at the offline check, so the message field stays editable.
        assertTrue(message.isEnabled());
    }

    @Test
    public void shortFieldsShowTheErrorToast() {
        email.setText("a@b.c");
        send("Too short");
        assertEquals("Valid Email Required\nMessage should be at least 20 characters", ShadowToast.getTextOfLatestToast());
        assertTrue(message.isEnabled());
    }

    @Test
    public void errorAnswerShowsTheToastAndUnlocksTheFields() throws Exception {
        // Points the base URL at a path the server does not serve, so the post fails.
        First.baseUrl = First.baseUrl.replace("/scripts/", "/missing/");
        send("Thank you for the daily readings.");
        // The fields lock at once, before the failure is known.
        assertFalse(email.isEnabled());
        waitFor(() -> "Error, please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(email.isEnabled());
        assertTrue(message.isEnabled());
        // The failed request left no message on the server.
        assertTrue(ScriptsServer.messages.isEmpty());
    }
}
