/*
 * Base screen: onCreate fills the content through the subclass's setContentView hook, then shows
 * the action bar's Up arrow only when the subclass enables the toolbar and can reach a parent, and
 * Up finishes the screen.
 */
package com.garrevik.app.angel.wallpapers;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

public abstract class AndromoActivity extends Activity {

    protected abstract void setContentView();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        ActionBar actionBar = getActionBar();
        // getActionBar is null under a theme without an action bar.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isToolbarEnabled() && isParentReachable());
        }
    }

    protected void setToolbarTitle(int titleRes) {
        setTitle(titleRes);
    }

    public void onDelayedAdLoad() {
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishing returns to whatever screen lies beneath in the back stack.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class NavigationHelper {

        /** A parent is reachable when the activity lists a parent screen other than itself. */
        public boolean isParentReachable(AndromoActivity activity, String style) {
            // An empty list, or one naming only this activity's class, gives false.
            for (String className : activity.getParentClassNamesArray()) {
                if (!className.equals(activity.getClass().getName())) {
                    return true;
                }
            }
            return false;
        }
    }
}
