package com.galrotia.dailymirror;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrotia.dailymirror.Utils.TinyDB;

import example.newsdesk.NewsDeskServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the news server's stand-in for each test and resets the app's static state. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Replaced for every test by startNewsDesk.
     */
    protected NewsDeskServer newsDesk;

    @Before
    public void startNewsDesk() throws Exception {
        newsDesk = NewsDeskServer.start();
        // These statics outlive any activity, so each test starts with them false.
        Login.isBackedWithoutLogin = false;
        MainActivity.fromBookmark = false;
        ViewNews.IsComingFromNotifications = false;
    }

    @After
    public void stopNewsDesk() {
        newsDesk.stop();
    }

    /** Runs the main looper, where Volley delivers answers, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // Gives up after 10 seconds, polling every 20 ms.
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            // Runs the queued main-thread work, such as Volley deliveries and fragment commits,
            // before checking.
            shadowOf(Looper.getMainLooper()).idle();
            if (holds(condition)) {
                return;
            }
            // The condition is tested after each idle, so it gets at least one check even when the
            // deadline has passed.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A condition that can't be read yet, such as a row not laid out, doesn't hold. */
    private static boolean holds(BooleanSupplier condition) {
        try {
            return condition.getAsBoolean();
        } catch (RuntimeException e) {
            // Only RuntimeException counts as "not yet". AssertionError and other errors still
            // fail the test.
            return false;
        }
    }

    /**
     * Writes the same two values Login stores on success, without calling the server.
     */
    static void signIn() {
        TinyDB tinyDB = new TinyDB(RuntimeEnvironment.getApplication());
        tinyDB.putBoolean("isLogged", true);
        tinyDB.putString("subscriberId", "1");
    }

    /** Lays out the list so that its rows exist, then returns row i. */
    static View row(RecyclerView list, int i) {
        // 1080 px wide with unbounded height, so every row is laid out. findViewByPosition returns
        // null for a position beyond the data.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getLayoutManager().findViewByPosition(i);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
