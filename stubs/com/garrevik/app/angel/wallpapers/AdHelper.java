/* Stand-in for the ad network: a plain placeholder banner with the word "Ad", shown once per layout. */
package com.garrevik.app.angel.wallpapers;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AdHelper {

    public static void loadAd(Activity activity, LinearLayout adLayout) {
        if (adLayout == null || adLayout.getChildCount() > 0) {
            return;
        }
        TextView banner = new TextView(activity);
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.DKGRAY);
        banner.setMinHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
        adLayout.addView(banner);
    }
}
