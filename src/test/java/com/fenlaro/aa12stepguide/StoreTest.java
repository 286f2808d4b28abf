/*
 * Robolectric tests of the store list, reached from row 0 of the Settings list. It shows five
 * rows: a "Value Upgrades" header at row 0 and donation tiers after it. setPaid sets the private
 * static field "paid" of the test BillingClient by reflection, so launchBillingFlow answers OK
 * instead of BILLING_UNAVAILABLE. The @After method sets it back to false, because a static field
 * would otherwise carry a paid state into later tests.
 */
package com.fenlaro.aa12stepguide;

import static com.fenlaro.aa12stepguide.Screens.current;
import static com.fenlaro.aa12stepguide.Screens.idle;
import static com.fenlaro.aa12stepguide.Screens.mainScreen;
import static com.fenlaro.aa12stepguide.Screens.preferences;
import static com.fenlaro.aa12stepguide.Screens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    private RecyclerView rows;

    @Before
    public void openStore() {
        MainActivity main = mainScreen();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.settings);
        tapRow(current(main).getView().findViewById(R.id.listView), 0);
        // Read once here. Each test then taps and reads rows on this same RecyclerView.
        rows = current(main).getView().findViewById(R.id.recy);
    }

    @After
    public void unpaid() throws Exception {
        setPaid(false);
    }

    /** The billing stand-in answers unpaid unless a test sets it to paid. */
    private static void setPaid(boolean paid) throws Exception {
        java.lang.reflect.Field field = BillingClient.class.getDeclaredField("paid");
        field.setAccessible(true);
        // The receiver is null because the field is static.
        field.set(null, paid);
    }

    private String text(int row, int id) {
        return ((TextView) rows.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    private void tap(int row) {
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        idle();
    }

    @Test
    public void storeListsTheTiersAndAnUnpaidTapLeavesThemUnpurchased() {
        // Five items in all; the tests read rows 0 to 3.
        assertEquals(5, rows.getAdapter().getItemCount());
        assertEquals("Value Upgrades", text(0, R.id.tv_sub_title));
        assertEquals("Donate - Tier 1", text(1, R.id.tv_title));
        assertEquals("Donate - Tier 3", text(3, R.id.tv_title));

        // An unpaid tap shows a toast but stores no purchase flag, leaves the user unsubscribed
        // and keeps the row's price text.
        tap(1);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertFalse(preferences().getBoolean("donatetier1_joeandcharliepurchased", false));
        assertFalse(preferences().getBoolean("subscribed", false));
        assertNotEquals("Purchased", text(1, R.id.tv_Price));
    }

    @Test
    public void paidTierShowsPurchasedAndEndsTheAdverts() throws Exception {
        setPaid(true);
        // With billing answering OK, tapping tier 2 stores its purchase flag.
        // _Functions.getSubscribed then reports true, and only the tapped row shows "Purchased".
        tap(2);
        assertTrue(preferences().getBoolean("donatetier2_joeandcharliepurchased", false));
        assertTrue(_Functions.getSubscribed(rows.getContext()));
        assertEquals("Purchased", text(2, R.id.tv_Price));
        assertNotEquals("Purchased", text(1, R.id.tv_Price));
    }
}
