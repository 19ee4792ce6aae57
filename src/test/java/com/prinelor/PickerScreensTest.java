/*
 * Robolectric tests of the timer and theme pickers that MainActivity opens for a result, and of
 * banner visibility on the timer, theme and audio listing screens. Each picker test makes a round
 * trip: tap on MainActivity, build the picker from the intent it started, then tap a row. It
 * checks that the picker finishes with RESULT_OK and saves the pick, passes the result back, and
 * checks what MainActivity shows. A fresh picker built afterwards must show the saved pick as
 * selected. The static Constant fields these tests set persist across tests.
 */
package com.prinelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.prinelor.models.themeModel;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The timer and theme screens, and the banners on the picker screens. */
@RunWith(RobolectricTestRunner.class)
public class PickerScreensTest {

    @After
    public void tearDown() {
        // The array is static, so clearing it keeps one test's value out of later tests.
        Constant.fetchedJsonArray = null;
    }

    @Test
    public void timerPickIsReturnedSavedAndRestoredOnMainScreen() {
        // Starting from 3000 makes the change to the one-hour value visible.
        Constant.callTimer = 3000;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView label = main.findViewById(R.id.timerTextView);
        label.performClick();
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        timer screen = Robolectric.buildActivity(timer.class, open).setup().get();
        RecyclerView rows = screen.findViewById(R.id.timer_recyclerview);
        List<String> names = Arrays.asList("After 3 seconds", "After 5 seconds", "After 10 seconds", "After 30 seconds",
                "After 1 minute", "After 5 minutes", "After 10 minutes", "After 30 minutes", "After 1 hour");
        // All nine rows must be laid out, in this order.
        assertEquals(9, rows.getChildCount());
        for (int i = 0; i < 9; i++) {
            assertEquals(names.get(i), ((TextView) rows.getChildAt(i).findViewById(R.id.timer_raw_item_textview)).getText().toString());
        }

        // Row 8 is "After 1 hour", which the test expects as 60 × 60 × 1000 = 3600000 ms.
        rows.getChildAt(8).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(8, Constant.getTimerSelectionPosition(screen));
        assertEquals(3600000, Constant.callTimer);
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertEquals("After 1 hour", label.getText().toString());

        // callTimer is reset before a new MainActivity, so the one-hour value can only come from
        // the saved position 8.
        Constant.callTimer = 3000;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("After 1 hour", ((TextView) main.findViewById(R.id.timerTextView)).getText().toString());
        assertEquals(3600000, Constant.callTimer);
        // Built without an intent, the timer screen still marks saved row 8 as selected and leaves
        // row 0 unselected.
        rows = Robolectric.buildActivity(timer.class).setup().get().findViewById(R.id.timer_recyclerview);
        assertTrue(rows.getChildAt(8).isSelected());
        assertFalse(rows.getChildAt(0).isSelected());
    }

    @Test
    public void themeTabsShowBrandPhonesAndPickIsSavedAndAnnounced() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.selectThemeTextView).performClick();
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        user_themes screen = Robolectric.buildActivity(user_themes.class, open).setup().get();
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        ViewPager2 pager = screen.findViewById(R.id.viewPager);
        // These eight tabs appear in this order, and the null check for index 8 shows there is no
        // ninth.
        String[] brands = {"Samsung", "Xiaomi", "Oppo", "Vivo", "Huawei", "LG", "One Plus", "Android"};
        for (int i = 0; i < brands.length; i++) {
            assertEquals(brands[i], tabs.getTabAt(i).view.getText().toString());
            tabs.getTabAt(i).view.performClick();
            RecyclerView grid = grid(pager);
            assertTrue(grid.getChildCount() > 0);
            for (int j = 0; j < grid.getChildCount(); j++) {
                String phone = ((TextView) grid.getChildAt(j).findViewById(R.id.theme_name_text_view)).getText().toString();
                // Each phone name starts with the brand in lower case with spaces removed, so "One
                // Plus" becomes "oneplus".
                assertTrue(phone, phone.toLowerCase().startsWith(brands[i].replace(" ", "").toLowerCase()));
            }
        }
        assertNull(tabs.getTabAt(8));

        tabs.getTabAt(2).view.performClick();
        // Idling after the tab switch lays out the Oppo page before its grid is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = grid(pager);
        // two columns: the second phone stands right of the first, on the same row
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop());
        assertTrue(grid.getChildAt(1).getLeft() >= grid.getChildAt(0).getRight());
        // Picking the second Oppo phone must save tag "oppo" with theme id 2, and MainActivity
        // then announces it by name in a toast.
        grid.getChildAt(1).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        themeModel saved = Constant.getThemeModelFromPref(screen);
        assertEquals("oppo", saved.getTag());
        assertEquals(2, saved.getThemeId());
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertEquals("Oppo Reno 2 is selected", ShadowToast.getTextOfLatestToast());

        // A fresh theme screen restores both the selected tab and the selected card from
        // preferences.
        screen = Robolectric.buildActivity(user_themes.class).setup().get();
        tabs = screen.findViewById(R.id.tab_layout);
        assertTrue(tabs.getTabAt(2).isSelected());
        assertTrue(grid(screen.findViewById(R.id.viewPager)).getChildAt(1).findViewById(R.id.cardMainThemeBackground).isSelected());
    }

    @Test
    public void bannersFallBackToChartboostWhenUnpaidAndHideWhenPaid() {
        // A non-null empty array is assigned for this test, and tearDown sets it back to null.
        Constant.fetchedJsonArray = new JSONArray();
        Object[][] screens = {
                {timer.class, R.id.llBanner_timer, R.id.adViewTimer, R.id.adChartboostTimer},
                {user_themes.class, R.id.llBanner_userTheme, R.id.adViewUserTheme, R.id.adChartboostUserTheme},
                {audio_listing.class, R.id.llBanner_audioListing, R.id.adViewAudioListing, R.id.adChartboostAudioListing}};
        // Each of the three screens is checked unpaid first, then paid.
        for (boolean paid : new boolean[]{false, true}) {
            Constant.setPurchased(RuntimeEnvironment.getApplication(), paid);
            for (Object[] s : screens) {
                @SuppressWarnings("unchecked")
                Activity a = Robolectric.buildActivity((Class<Activity>) s[0]).setup().get();
                // Two seconds let delayed ad work run before visibility is read.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                // The class and paid state label each assertion, so a failure names its screen.
                String where = s[0] + (paid ? " paid" : " unpaid");
                assertEquals(where, paid ? View.GONE : View.VISIBLE, a.findViewById((int) s[1]).getVisibility());
                if (!paid) {
                    // When unpaid, the AdMob view must end GONE and the Chartboost view VISIBLE.
                    assertEquals(where, View.GONE, a.findViewById((int) s[2]).getVisibility());
                    assertEquals(where, View.VISIBLE, a.findViewById((int) s[3]).getVisibility());
                }
            }
        }
    }

    // pager > page container > fragment view > its RecyclerView
    private static RecyclerView grid(View pager) {
        return (RecyclerView) ((ViewGroup) ((ViewGroup) ((ViewGroup) pager).getChildAt(0)).getChildAt(0)).getChildAt(0);
    }
}
