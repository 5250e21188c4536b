/*
 * Checks the bookmark tab of the main screen against the sample news server. Signed out, a first
 * tap on the tab keeps the home list showing and opens nothing, and a second tap shows the tab and
 * opens sign-in. Signed in, articles bookmarked from the home list appear in the tab, open in the
 * article screen, and can be removed until the empty-result text shows.
 */
package com.galrotia.dailymirror;

import static com.galrotia.dailymirror.ArticleTest.open;
import static com.galrotia.dailymirror.HomeTest.homeLoaded;
import static com.galrotia.dailymirror.HomeTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BookmarkTabTest extends AppTestBase {

    @Test
    public void signedOutFirstVisitGoesHomeThenSignInOpens() {
        MainActivity main = homeLoaded();
        main.navBookmark.performClick();
        waitFor(() -> main.homeFragment.isVisible());
        assertTrue(main.bookmarkFragment.isHidden());
        assertNull(shadowOf(main).getNextStartedActivity());

        main.navBookmark.performClick();
        waitFor(() -> main.bookmarkFragment.isVisible());
        open(main, Login.class);
        assertTrue(MainActivity.fromBookmark);
    }

    @Test
    public void signedInListsOpensAndDeletesSavedArticles() {
        signIn();
        MainActivity main = homeLoaded();
        RecyclerView home = main.findViewById(R.id.recycler_home_news);
        row(home, 2).findViewById(R.id.news_bookmark).performClick();
        waitForToast("Bookmarked");
        row(home, 3).findViewById(R.id.news_bookmark).performClick();
        // Both taps toast the same "Bookmarked" text, so waiting on the latest text would pass at
        // once; counting two toasts shows that the second save has also answered.
        waitFor(() -> ShadowToast.shownToastCount() == 2);

        main.navBookmark.performClick();
        waitFor(() -> main.bookmarkFragment.isVisible());
        RecyclerView saved = main.findViewById(R.id.recycler_bookmark);
        waitFor(() -> saved.getAdapter().getItemCount() == 2);
        // The server lists saved articles in the order it made them, so News 2 comes before News
        // 3.
        assertEquals("News 2: Cricket update", text(row(saved, 0), R.id.txt_news_title));
        row(saved, 1).performClick();
        assertEquals("News 3: Economy update", text(open(main, ViewNews.class).getWindow().getDecorView(), R.id.txt_news_heading));

        row(saved, 0).findViewById(R.id.news_bookmark_delete).performClick();
        waitForToast("Removed from bookmark");
        waitFor(() -> saved.getAdapter().getItemCount() == 1);
        assertEquals("News 3: Economy update", text(row(saved, 0), R.id.txt_news_title));
        row(saved, 0).findViewById(R.id.news_bookmark_delete).performClick();
        // Deleting the last saved article swaps the list for the empty-result text.
        waitFor(() -> main.findViewById(R.id.txt_bookmark_result).getVisibility() == View.VISIBLE);
        assertFalse(saved.isShown());
    }
}
