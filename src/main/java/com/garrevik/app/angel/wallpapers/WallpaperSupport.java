package com.garrevik.app.angel.wallpapers;

import android.app.Activity;

/** The app hands pictures to the "Set as" chooser and has no fallback screen of its own. */
public final class WallpaperSupport {

    public static boolean useSetAsChooser() {
        return true;
    }

    public static boolean hasSetAsFallback() {
        return false;
    }

    public static void showSetAsFallback(Activity activity) {
    }
}
