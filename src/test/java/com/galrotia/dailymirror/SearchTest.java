/*
 * Drives the search tab against the sample news server. It covers keyword, category, date range
 * and order, paging by 30, opening and bookmarking a result, the reset button and the two input
 * checks. The fields main, search and results are filled by openSearch, so each test calls it
 * first; pickDate and firstTitle work on those fields.
 */
package com.galrotia.dailymirror;

import static com.galrotia.dailymirror.ArticleTest.open;
import static com.galrotia.dailymirror.HomeTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends AppTestBase {

    MainActivity main;
    View search;
    RecyclerView results;

    void openSearch() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.navSearch.performClick();
        // The tab is ready once its four categories have loaded.
        waitFor(() -> main.searchFragment.categoryList.length() == 4);
        search = main.searchFragment.getView();
        results = search.findViewById(R.id.recycler_search_news);
    }

    void pickDate(int field, int year, int month, int day) {
        search.findViewById(field).performClick();
        // Tapping a date field is expected to show a DatePickerDialog as the newest dialog;
        // otherwise the cast fails.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from 0, so (2026, 9, 1) shows as 2026-10-01.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !picker.isShowing());
    }

    String firstTitle() {
        return text(row(results, 0), R.id.txt_news_title);
    }

    @Test
    public void searchByKeywordCategoryDatesAndOrderPagesByThirty() {
        openSearch();
        search.findViewById(R.id.rlt_category).performClick();
        RecyclerView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_recycle_view);
        row(sheet, 1).performClick();
        assertEquals("News", text(search, R.id.txt_search_category));
        pickDate(R.id.rlt_from, 2026, 9, 1);
        pickDate(R.id.rlt_to, 2026, 10, 30);
        assertEquals("2026-10-01", text(search, R.id.txt_from));
        assertEquals("2026-11-30", text(search, R.id.txt_to));
        ((SwitchMaterial) search.findViewById(R.id.tgl_reverse)).setChecked(true);
        ((EditText) search.findViewById(R.id.txt_search)).setText("update");
        search.findViewById(R.id.btn_submit).performClick();
        // The News articles dated 2026-10-01 to 2026-11-30 are News 1 to News 61, since News i is
        // dated i days before 2026-12-01. All of their titles say update, and the reverse switch
        // puts the oldest, News 61, first.
        waitFor(() -> results.getAdapter().getItemCount() == 30);
        assertEquals("News 61: Election update", firstTitle());

        search.findViewById(R.id.btn_next).performClick();
        waitFor(() -> "News 31: Election update".equals(firstTitle()));
        assertTrue(search.findViewById(R.id.btn_previous).isEnabled());
        search.findViewById(R.id.btn_next).performClick();
        // The pages hold News 61 to 32, then 31 to 2, then News 1 alone.
        waitFor(() -> results.getAdapter().getItemCount() == 1);
        search.findViewById(R.id.btn_next).performClick();
        // Past the last page only a toast comes, and News 1 stays in front.
        waitForToast("No articles");
        assertEquals("News 1: Election update", firstTitle());
        search.findViewById(R.id.btn_previous).performClick();
        waitFor(() -> "News 31: Election update".equals(firstTitle()));

        row(results, 0).performClick();
        assertEquals("News 31: Election update", text(open(main, ViewNews.class).getWindow().getDecorView(), R.id.txt_news_heading));
        row(results, 0).findViewById(R.id.news_bookmark).performClick();
        assertEquals("Please login to save news", ShadowToast.getTextOfLatestToast());
        signIn();
        row(results, 0).findViewById(R.id.news_bookmark).performClick();
        waitForToast("Bookmarked");

        // btn_rest clears the results and puts every field back to its label.
        search.findViewById(R.id.btn_rest).performClick();
        assertEquals(0, results.getAdapter().getItemCount());
        assertEquals("Category", text(search, R.id.txt_search_category));
        assertEquals("Published From", text(search, R.id.txt_from));
        assertEquals("Published Up To", text(search, R.id.txt_to));
        assertEquals("", text(search, R.id.txt_search));
        assertFalse(((SwitchMaterial) search.findViewById(R.id.tgl_reverse)).isChecked());
        ((EditText) search.findViewById(R.id.txt_search)).setText("cricket");
        search.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> results.getAdapter().getItemCount() > 0);
        // Across all categories, cricket matches News 2, 7, and so on up to 72 (those with i % 5
        // == 2), plus the three Sports articles. That gives 15 + 3 = 18 on one page, newest first,
        // so the Sports articles end the list.
        assertEquals(18, results.getAdapter().getItemCount());
        assertEquals("Sports 3: Cricket round-up", text(row(results, 17), R.id.txt_news_title));
    }

    @Test
    public void searchRefusesEmptyKeywordAndToDateBeforeFromDate() {
        openSearch();
        search.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please Enter Keyword to Continue !", ShadowToast.getTextOfLatestToast());
        // Tapping the to-date before any from-date is picked is refused with a toast.
        search.findViewById(R.id.rlt_to).performClick();
        assertEquals("Please select from date first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchInAllCategoriesNewestFirst() {
        openSearch();
        ((TextView) search.findViewById(R.id.txt_search)).setText("cricket");
        search.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> results.getAdapter().getItemCount() == 18);
        assertEquals("News 2: Cricket update", firstTitle());
        assertEquals("Sports 3: Cricket round-up", text(row(results, 17), R.id.txt_news_title));
        ((TextView) search.findViewById(R.id.txt_search)).setText("Cricket round-up");
        search.findViewById(R.id.btn_submit).performClick();
        // Matching ignores case and takes the phrase whole, so only the three Sports round-ups
        // match.
        waitFor(() -> results.getAdapter().getItemCount() == 3);
    }
}
