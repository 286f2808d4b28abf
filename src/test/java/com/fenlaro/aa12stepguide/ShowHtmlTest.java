/*
 * Robolectric tests of ShowHtmlFragment opened from the Home list. Each test builds the activity
 * itself, and subscribersGetNoBanner writes the subscribed preference before doing so. The tests
 * check the asset URL the WebView loads, the default text zoom of 100, the single banner view and
 * the font-size tip toast. The font-size dialog stores a step under "htmlsize" and sets the zoom
 * to 100 plus ten per step, so 3 gives 130 and 6 gives 160, and the next page opened keeps the
 * stored step.
 */
package com.fenlaro.aa12stepguide;

import static com.fenlaro.aa12stepguide.Screens.current;
import static com.fenlaro.aa12stepguide.Screens.idle;
import static com.fenlaro.aa12stepguide.Screens.mainScreen;
import static com.fenlaro.aa12stepguide.Screens.preferences;
import static com.fenlaro.aa12stepguide.Screens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShowHtmlTest {
    private MainActivity main;

    /**
     * Taps the row on the current Home list, then returns the view of the page it opened, read
     * after the looper has idled.
     */
    private View openReading(int row) {
        tapRow(current(main).getView().findViewById(R.id.listView), row);
        return current(main).getView();
    }

    private WebView page(View root) {
        return root.findViewById(R.id.wvHTML);
    }

    @Test
    public void pageShowsUnderItsTitleWithBannerAndTip() {
        main = mainScreen();
        View root = openReading(0);
        assertEquals("Serenity Prayer", ((TextView) root.findViewById(R.id.textViewTitleToolBarLight)).getText().toString());
        // The loaded URL is the asset folder prefix followed by the filename argument.
        assertEquals("file:///android_asset/aa/serenity.html", shadowOf(page(root)).getLastLoadedUrl());
        assertEquals(100, page(root).getSettings().getTextZoom());
        // One child: the banner view added for a user who is not subscribed.
        assertEquals(1, ((LinearLayout) root.findViewById(R.id.banner_container)).getChildCount());
        assertEquals("Change font size from here", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fontSizeChoicesStoreTheirStepAndZoomAndTheNextPageKeepsIt() {
        main = mainScreen();
        View root = openReading(1);
        // Parallel arrays: the dialog button pressed, the step stored under "htmlsize" and the
        // text zoom that should follow.
        DialogAction[] choices = {DialogAction.NEGATIVE, DialogAction.POSITIVE, DialogAction.NEUTRAL};
        int[] steps = {3, 0, 6};
        int[] zooms = {130, 100, 160};
        for (int i = 0; i < choices.length; i++) {
            // Each round opens the dialog again, so getLatestDialog returns the one just shown.
            root.findViewById(R.id.imageViewSize).performClick();
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(choices[i]).performClick();
            assertEquals(steps[i], preferences().getInt("htmlsize", -1));
            assertEquals(zooms[i], page(root).getSettings().getTextZoom());
        }
        main.onBackPressed();
        idle();
        // The last choice, NEUTRAL with step 6, is read back from preferences by a new page,
        // giving zoom 160 rather than the default 100.
        assertEquals(160, page(openReading(2)).getSettings().getTextZoom());
    }

    @Test
    public void subscribersGetNoBanner() {
        // Written before mainScreen builds the activity.
        preferences().edit().putBoolean("subscribed", true).commit();
        main = mainScreen();
        assertEquals(0, ((LinearLayout) openReading(0).findViewById(R.id.banner_container)).getChildCount());
    }
}
