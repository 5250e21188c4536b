/*
 * Drives the home tab of the main screen through Robolectric against the sample news server and
 * checks what its lists, buttons and toasts show. homeLoaded and waitForToast are also used by the
 * other test classes. homeLoaded builds a fully set-up MainActivity and waits for the home list's
 * 21 rows. waitForToast waits for the latest toast to have the given text. The tests cover the
 * bottom bar and category tabs, paging by 30, an empty category, bookmarking, a missing network
 * and a failed request.
 */
package com.galrotia.dailymirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTestBase {

    static MainActivity homeLoaded() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView home = activity.findViewById(R.id.recycler_home_news);
        // There are 21 rows because the top story fills row 0 and twenty articles follow it, as
        // the next test checks.
        waitFor(() -> home.getAdapter().getItemCount() == 21);
        return activity;
    }

    static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void startShowsBottomBarTabsAndTopStoryBeforeTwentyArticles() {
        MainActivity activity = homeLoaded();
        for (int id : new int[]{R.id.nav_home, R.id.nav_search, R.id.nav_bookmark, R.id.nav_settings}) {
            assertNotNull(activity.findViewById(id));
        }
        RecyclerView tabs = activity.findViewById(R.id.recycler_news_category);
        // There are four tabs because the server lists every category except Terms of Use.
        assertEquals(4, tabs.getAdapter().getItemCount());
        assertEquals("Sports", text(row(tabs, 2), R.id.txt_news_category));
        RecyclerView home = activity.findViewById(R.id.recycler_home_news);
        assertEquals("Top story: City council approves the new harbour plan", text(row(home, 0), R.id.lead_story_heading));
        assertEquals("DailyMirror \u0387 2026-12-01 08:00:00", text(row(home, 0), R.id.news_time));
        assertEquals("News 1: Election update", text(row(home, 1), R.id.txt_news_title));
        // Articles run newest first, one day apart, and take topics in turn. So row 20 is News 20,
        // and 20 % 5 picks Harbour.
        assertEquals("News 20: Harbour update", text(row(home, 20), R.id.txt_news_title));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_next).getVisibility());
    }

    @Test
    public void tabPagesByThirtyAndStopsPastTheEnd() {
        MainActivity activity = homeLoaded();
        RecyclerView tabs = activity.findViewById(R.id.recycler_news_category);
        RecyclerView home = activity.findViewById(R.id.recycler_home_news);
        View next = activity.findViewById(R.id.btn_next), previous = activity.findViewById(R.id.btn_previous);
        // Tab 1 is News, whose 75 articles make pages of 30, 30 and 15. The first article of each
        // page is shown as the lead story.
        row(tabs, 1).performClick();
        waitFor(() -> home.getAdapter().getItemCount() == 30);
        assertEquals("News 1: Election update", text(row(home, 0), R.id.lead_story_heading));
        assertEquals("News 2: Cricket update", text(row(home, 1), R.id.txt_news_title));
        assertTrue(row(tabs, 1).findViewById(R.id.indicator).isShown());
        assertFalse(previous.isEnabled());

        next.performClick();
        waitFor(() -> "News 31: Election update".equals(text(row(home, 0), R.id.lead_story_heading)));
        assertTrue(previous.isEnabled());
        next.performClick();
        waitFor(() -> home.getAdapter().getItemCount() == 15);
        // A third tap past the 15-row last page only toasts and disables next, leaving News 61 in
        // front.
        next.performClick();
        waitForToast("No More Articles !");
        assertFalse(next.isEnabled());
        assertEquals("News 61: Election update", text(row(home, 0), R.id.lead_story_heading));

        previous.performClick();
        waitFor(() -> "News 31: Election update".equals(text(row(home, 0), R.id.lead_story_heading)));
        previous.performClick();
        waitFor(() -> "News 1: Election update".equals(text(row(home, 0), R.id.lead_story_heading)));
        assertFalse(previous.isEnabled());
    }

    @Test
    public void emptyCategoryShowsEmptyResultText() {
        MainActivity activity = homeLoaded();
        // Tab 3 is Business, which has no articles.
        row((RecyclerView) activity.findViewById(R.id.recycler_news_category), 3).performClick();
        View empty = activity.findViewById(R.id.txt_search_result);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_home_news).getVisibility());
    }

    @Test
    public void bookmarkFromHomeListNeedsSignInAndRefusesADuplicate() {
        MainActivity activity = homeLoaded();
        RecyclerView home = activity.findViewById(R.id.recycler_home_news);
        row(home, 1).findViewById(R.id.news_bookmark).performClick();
        // Signed out, the toast is already there without any waiting.
        assertEquals("Please login to save news", ShadowToast.getTextOfLatestToast());

        signIn();
        row(home, 1).findViewById(R.id.news_bookmark).performClick();
        waitForToast("Bookmarked");
        // The server keeps each subscriber's bookmarks in a set, so a second save of the same
        // article is refused.
        row(home, 1).findViewById(R.id.news_bookmark).performClick();
        waitForToast("This article is already bookmarked");
    }

    @Test
    public void noConnectionShowsToastInsteadOfArticles() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The missing network is set before the activity is built, so it is already in place when
        // the screen first loads.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForToast("Please check your internet connection");
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler_home_news)).getAdapter().getItemCount());
    }

    @Test
    public void backClosesTheProgressDialogOfAFailedRequest() {
        // With the server stopped, the first request fails and the progress HUD stays up.
        newsDesk.stop();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.homeFragment.hud.isShowing());
        // The HUD keeps its Dialog private, so back is sent to every shown dialog.
        // Dialog.onBackPressed cancels only a cancelable dialog, so this passes only if the app
        // made the HUD cancellable.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.onBackPressed();
        }
        assertFalse(activity.homeFragment.hud.isShowing());
    }
}
