package com.garrevik.app.angel.wallpapers;

import android.content.Context;

public final class ThemeHelper {

    /** The app ships one theme, the manifest's. */
    public static int getThemeIndex(Context context) {
        return 0;
    }
}
