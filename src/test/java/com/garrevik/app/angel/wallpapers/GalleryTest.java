/*
 * Checks the gallery with Robolectric drawing real bitmaps: the launcher's titled thumbnail grid,
 * tapping a thumbnail into the photo screen and back with Up, and how ImageCache and ImageLoadTask
 * handle cache hits and late results for a reused view. Images are compared by one pixel's colour
 * against the decoded asset.
 */
package com.garrevik.app.angel.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    /**
     * Colour of pixel (10, 10) of the decoded asset; each asset must be at least 11 pixels each
     * way.
     */
    static int assetColor(Context context, String assetPath) throws IOException {
        return BitmapFactory.decodeStream(context.getAssets().open(assetPath)).getPixel(10, 10);
    }

    /**
     * Throws when the view has no drawable yet.
     */
    static int shownColor(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(10, 10);
    }

    /** The screen of the comment in Gallery89958.onCreate: 1000x1800 pixels gives 4 columns of 250. */
    @Test
    @Config(qualifiers = "w1000dp-h1800dp-mdpi")
    public void launcherOpensTitledGridOfAssetThumbnails() throws Exception {
        // Background work runs inline on execute, so the idle inside Launcher.start also delivers
        // every result.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity gallery = Launcher.start();
        assertEquals("Angel Wallpapers", gallery.getActionBar().getTitle().toString());
        assertEquals(0, gallery.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        String[] files = gallery.getResources().getStringArray(R.array.Gallery89958_photo_files);
        assertEquals(files.length, grid.getAdapter().getItemCount());
        for (int i = 0; i < files.length; i++) {
            ImageView thumbnail = grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.thumbnail);
            // Each thumbnail is sized square to its column.
            assertEquals(250, thumbnail.getLayoutParams().width);
            assertEquals(250, thumbnail.getLayoutParams().height);
            assertEquals(assetColor(gallery, "Gallery89958/gallery_0/" + files[i]), shownColor(thumbnail));
        }
    }

    @Test
    public void tapOnThumbnailOpensThatPhotoWithUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity gallery = Launcher.start();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        // Robolectric records the started intent without opening the screen, so the test builds it
        // from that intent below.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery89958_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));

        Activity content = Robolectric.buildActivity(Gallery89958_Content.class, started).setup().get();
        // Idling delivers the decode's posted result to the photo view.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(assetColor(content, "Gallery89958/gallery_0/angel_2.jpg"), shownColor(content.findViewById(R.id.photo)));
        // Up shows because Gallery89958_Content enables the toolbar and lists a parent other than
        // itself.
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, content.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // Pressing home finishes the screen rather than starting the gallery.
        shadowOf(content).clickMenuItem(android.R.id.home);
        assertTrue(content.isFinishing());
    }

    @Test
    public void cacheReusesDrawablesAndDropsLateResultsOfReboundViews() throws Exception {
        List<Runnable> background = new ArrayList<>();
        // Tasks are only queued here, so the test chooses when and in what order each finishes.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        Context app = RuntimeEnvironment.getApplication();
        // getInstance makes a new cache whenever the application context changes, so entries from
        // other tests don't turn these loads into hits.
        ImageCache cache = ImageCache.getInstance(app);
        String first = "Gallery89958/gallery_0/angel_1.jpg";
        String second = "Gallery89958/gallery_0/angel_2.jpg";
        ImageView view = new ImageView(app);
        view.setTag(first);
        assertNull(cache.loadDrawable(first, new ImageLoadTask(view, first)));
        // Retagging the same view stands for a recycled view bound to a second photo.
        view.setTag(second);
        assertNull(cache.loadDrawable(second, new ImageLoadTask(view, second)));

        // The first result is cached but not shown, because the tag now names the second asset.
        background.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(view.getDrawable());
        assertEquals(second, view.getTag());

        // The matching result is shown and clears the tag.
        background.get(1).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(assetColor(app, second), shownColor(view));
        assertNull(view.getTag());

        BitmapDrawable cached = cache.loadDrawable(second, new ImageLoadTask(view, second));
        assertSame(view.getDrawable(), cached);
        // The hit queued no third task.
        assertEquals(2, background.size());
    }
}
