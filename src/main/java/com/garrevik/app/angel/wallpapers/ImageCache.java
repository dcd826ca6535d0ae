package com.garrevik.app.angel.wallpapers;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/** The app's one cache of decoded asset images, keyed by asset path and bounded by bitmap bytes. */
public class ImageCache {
    private static ImageCache instance;
    private final Context appContext;
    private final LruCache<String, BitmapDrawable> drawables =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                protected int sizeOf(String key, BitmapDrawable value) {
                    return value.getBitmap().getByteCount();
                }
            };

    private ImageCache(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized ImageCache getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new ImageCache(appContext);
        }
        return instance;
    }

    /** Returns the cached drawable, or starts the task that loads it and returns null. */
    public BitmapDrawable loadDrawable(String assetPath, ImageLoadTask task) {
        BitmapDrawable drawable = drawables.get(assetPath);
        if (drawable == null) {
            task.execute();
        }
        return drawable;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        drawables.put(assetPath, drawable);
    }
}
