/*
 * Runs the app in Robolectric with native graphics at a fixed phone-sized configuration and waits
 * for the home list to fill. It then lays out and walks the window's view tree, printing its texts
 * to standard output and drawing the window into a PNG.
 */
package com.galrotia.dailymirror;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: launches MainActivity as Android would, against the news server's
 * stand-in, waits for the home screen, prints its texts and saves target/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView home = activity.findViewById(R.id.recycler_home_news);
        // Polls until the adapter reports 21 items. Until the adapter is set, getAdapter() returns
        // null, and the resulting NullPointerException counts as not ready yet.
        waitFor(() -> home.getAdapter().getItemCount() == 21);
        View screen = activity.getWindow().getDecorView();
        // Measures and lays out again at the window's current size, so rows added after the reply
        // have bounds before they are read or drawn.
        screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, screen.getWidth(), screen.getHeight());
        StringBuilder texts = new StringBuilder();
        collectTexts(screen, texts);
        System.out.println("=== Home screen ===\n" + texts);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Relative to the working directory; FileOutputStream throws if the target directory does
        // not exist.
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /** Every shown text under the view, in screen order. */
    static void collectTexts(View view, StringBuilder out) {
        // Skips the whole subtree of a hidden or gone view, even children that are themselves
        // marked visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews, so their labels are collected too; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
