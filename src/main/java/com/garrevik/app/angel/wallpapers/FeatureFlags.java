/*
 * Reports the wallpaper feature as on: the check returns false.
 */
package com.garrevik.app.angel.wallpapers;

public final class FeatureFlags {

    public static boolean isWallpaperDisabled() {
        return false;
    }
}
