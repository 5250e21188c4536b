/*
 * Opens articles from the loaded home list and checks the article screen's texts, font buttons,
 * offline download, share buttons, speech and notification entry. The helpers here are shared with
 * other tests. open asserts which activity was started next and builds it from that same intent,
 * so its extras carry over, and page reads the HTML last handed to the article's WebView. Sign-in
 * for download is faked through AppTestBase.signIn, which writes the same TinyDB keys that Login
 * stores.
 */
package com.galrotia.dailymirror;

import static com.galrotia.dailymirror.HomeTest.homeLoaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

public class ArticleTest extends AppTestBase {

    /**
     * The address each share button must send as its text, which is also the tail of the Twitter
     * web fallback URL.
     */
    static final String SHARE_URL = "http://www.newsportal.example/news/news-1-election-update/108-1001";

    /** Taps the home list's row and opens the screen it starts. */
    static <T extends android.app.Activity> T open(android.app.Activity from, Class<T> screen) {
        // Consumes the oldest unread intent the shadow recorded, so calls must follow the order in
        // which screens were started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static ViewNews openFirstHomeArticle() {
        MainActivity main = homeLoaded();
        // Row 1 is tapped, and the assertions that follow expect it to open News 1.
        row((RecyclerView) main.findViewById(R.id.recycler_home_news), 1).performClick();
        return open(main, ViewNews.class);
    }

    static String page(ViewNews viewNews) {
        // Reads the data argument of the latest loadDataWithBaseURL call, not what the page
        // renders.
        return shadowOf((WebView) viewNews.findViewById(R.id.web_viewer)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void articleShowsDetailsAndFontButtonsResizeText() {
        ViewNews viewNews = openFirstHomeArticle();
        assertEquals("News 1: Election update", text(viewNews.getWindow().getDecorView(), R.id.txt_news_heading));
        assertEquals("By News Desk", text(viewNews.getWindow().getDecorView(), R.id.txt_news_author));
        assertEquals("Update on 2026-11-30 08:00:00", text(viewNews.getWindow().getDecorView(), R.id.txt_news_date_time));
        assertTrue(page(viewNews).contains("<p>News 1: Election update.</p><p>Reported by the News desk.</p>"));
        // The page starts at 14px, and one increase adds 2 to reach 16px.
        assertTrue(page(viewNews).contains("font-size: 14px"));
        viewNews.findViewById(R.id.fab_increase_font).performClick();
        assertTrue(page(viewNews).contains("font-size: 16px"));
        // Eight decreases from 16px: seven steps of 2 reach 2px, and the eighth must leave it at
        // 2px, so the size has a floor there.
        for (int i = 0; i < 8; i++) {
            viewNews.findViewById(R.id.fab_decrease_font).performClick();
        }
        assertTrue(page(viewNews).contains("font-size: 2px"));
    }

    @Test
    public void downloadedArticleIsListedOpenedAndDeletedOffline() {
        ViewNews viewNews = openFirstHomeArticle();
        viewNews.findViewById(R.id.btn_download).performClick();
        // Before sign-in the button only shows a toast; after AppTestBase.signIn the same tap
        // downloads the article.
        assertEquals("Please login to download news", ShadowToast.getTextOfLatestToast());
        signIn();
        viewNews.findViewById(R.id.btn_download).performClick();
        assertEquals("Article Downloaded", ShadowToast.getTextOfLatestToast());
        assertFalse(viewNews.findViewById(R.id.btn_download).isEnabled());
        // Reopening the article still shows the button disabled, so the downloaded state is stored
        // and not held by the screen.
        assertFalse(openFirstHomeArticle().findViewById(R.id.btn_download).isEnabled());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_settings).performClick();
        Offline offline = open(main, Offline.class);
        RecyclerView list = offline.findViewById(R.id.recycler_offline_articles);
        // Only the one downloaded article is listed.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("News 1: Election update", text(row(list, 0), R.id.txt_news_title));
        row(list, 0).performClick();
        assertEquals("News 1: Election update", text(open(offline, ViewNews.class).getWindow().getDecorView(), R.id.txt_news_heading));
        row(list, 0).findViewById(R.id.news_bookmark_delete).performClick();
        assertEquals("Article deleted from download list", ShadowToast.getTextOfLatestToast());
        // After the only entry is deleted, the empty-result text shows, and a fresh Offline screen
        // shows it too, so the deletion was stored.
        assertEquals(View.VISIBLE, offline.findViewById(R.id.txt_offline_result).getVisibility());
        assertEquals(View.VISIBLE, Robolectric.buildActivity(Offline.class).setup().get().findViewById(R.id.txt_offline_result).getVisibility());
    }

    @Test
    public void shareSendsUrlToAppOrFallsBack() {
        ViewNews viewNews = openFirstHomeArticle();
        viewNews.findViewById(R.id.btn_share).performClick();
        int[] buttons = {R.id.share_fb, R.id.share_twitter, R.id.share_gmail, R.id.share_whtsapp, R.id.share_linkedin};
        String[] apps = {"com.facebook.katana", "com.twitter.android", "com.google.android.gm", "com.whatsapp", "com.linkedin.android"};
        // Robolectric records each started intent even though no target app is installed, so every
        // button's targeted ACTION_SEND can be read back.
        for (int i = 0; i < buttons.length; i++) {
            viewNews.dialog.findViewById(buttons[i]).performClick();
            Intent sent = shadowOf(viewNews).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(apps[i], sent.getPackage());
            assertEquals(SHARE_URL, sent.getStringExtra(Intent.EXTRA_TEXT));
        }

        // No app installed: a web share page where there is one, else a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // From here startActivity throws when nothing resolves the intent, which lets the
        // fallbacks run.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        // Only https views resolve, through this registered browser.
        web.addDataScheme("https");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, web);
        viewNews.dialog.findViewById(R.id.share_twitter).performClick();
        // Twitter falls back to its web intent page, with the URL appended as is.
        assertEquals("https://twitter.com/intent/tweet?text=" + SHARE_URL, shadowOf(viewNews).getNextStartedActivity().getDataString());
        viewNews.dialog.findViewById(R.id.share_whtsapp).performClick();
        assertEquals("Install the Application to Continue", ShadowToast.getTextOfLatestToast());
        viewNews.dialog.findViewById(R.id.share_gmail).performClick();
        // Two toasts in all, from WhatsApp and Gmail, confirm that the Twitter fallback showed
        // none.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Install the Application to Continue", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void textToSpeechSpeaksTitleAndTextUntilStoppedAndShutsDownWithTheScreen() {
        MainActivity main = homeLoaded();
        row((RecyclerView) main.findViewById(R.id.recycler_home_news), 1).performClick();
        // Kept as a controller so that destroy can be driven at the end.
        ActivityController<ViewNews> screen = Robolectric.buildActivity(ViewNews.class, shadowOf(main).getNextStartedActivity()).setup();
        ViewNews viewNews = screen.get();
        viewNews.findViewById(R.id.btn_text_to_speech).performClick();
        ShadowTextToSpeech speech = shadowOf(viewNews.textToSpeech);
        // The title is spoken first, and the last utterance is the article body as plain text.
        assertEquals("News 1: Election update", speech.getSpokenTextList().get(0));
        assertEquals("News 1: Election update.\n\nReported by the News desk.", speech.getLastSpokenText().trim());
        assertEquals(View.VISIBLE, viewNews.findViewById(R.id.btn_stop_text_to_speech).getVisibility());
        viewNews.findViewById(R.id.btn_stop_text_to_speech).performClick();
        assertTrue(speech.isStopped());
        assertEquals(View.VISIBLE, viewNews.findViewById(R.id.btn_text_to_speech).getVisibility());
        // Destroying the screen must shut the speech engine down.
        screen.destroy();
        assertTrue(speech.isShutdown());
    }

    @Test
    public void notificationOpensItsArticleThroughSingleRequest() {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("ArticledID", "1005").putExtra("CategoryID", "108");
        // The ArticledID and CategoryID extras make MainActivity set IsComingFromNotifications and
        // pass the extras on to ViewNews.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        ViewNews viewNews = open(main, ViewNews.class);
        waitFor(() -> "News 5: Harbour update".equals(text(viewNews.getWindow().getDecorView(), R.id.txt_news_heading)));
        // The flag is expected to be back at false once ViewNews has shown the article.
        assertFalse(ViewNews.IsComingFromNotifications);
    }
}
