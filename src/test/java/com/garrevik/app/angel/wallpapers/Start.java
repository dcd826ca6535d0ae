/*
 * Drives the app end to end: Launcher starts the launcher activity, a polling loop idles the main
 * looper until thumbnails arrive, save renders a window to PNG, and the intent from tapping the
 * first thumbnail is started through Launcher the same way.
 */
package com.garrevik.app.angel.wallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric plays the Android host. Opens the launcher activity, waits for the
 * thumbnails, prints the title and how many thumbnails are drawn, and saves target/gallery.png;
 * then taps the first thumbnail and saves the photo screen that opens as target/photo.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Activity activity = Launcher.start();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        int drawn = 0;
        // Nothing overrides the AsyncTask executor here, so decodes finish in their own time; the
        // loop idles the main looper every 20 ms for at most 10 seconds to deliver their results.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            drawn = 0;
            for (int i = 0; i < grid.getChildCount(); i++) {
                ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
                drawn += thumbnail.getDrawable() != null ? 1 : 0;
            }
            // Only laid-out children are counted, so the loop stops early only when every adapter
            // item is on screen with its image; otherwise it runs the full 10 seconds.
            if (drawn == grid.getAdapter().getItemCount()) {
                break;
            }
        }
        System.out.println("Title: " + activity.getActionBar().getTitle());
        System.out.println("Thumbnails drawn: " + drawn);
        save(activity, "target/gallery.png");

        // Child 0 is adapter position 0 while the grid sits at its top.
        grid.getChildAt(0).performClick();
        Intent tapped = shadowOf(activity).getNextStartedActivity();
        Activity photo = Launcher.start(tapped);
        System.out.println("Tapped the first thumbnail: " + photo.getClass().getSimpleName());
        save(photo, "target/photo.png");
    }

    private static void save(Activity activity, String file) throws Exception {
        View window = activity.getWindow().getDecorView();
        // Sized to the laid-out decor view; the PNG quality argument is ignored because PNG is
        // lossless, and the target directory must already exist.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file);
    }
}
