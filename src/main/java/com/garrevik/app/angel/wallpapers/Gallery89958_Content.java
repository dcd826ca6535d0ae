/*
 * Shows one photo: the intent's position picks a file name, the asset under Gallery89958/gallery_0
 * comes through ImageCache, and the parent list drives AndromoActivity's Up arrow.
 */
package com.garrevik.app.angel.wallpapers;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/** The detail screen: the photo at the gallery's "index_position", with Up back to the gallery. */
public class Gallery89958_Content extends AndromoActivity {

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery89958_activity_title);
        String[] files = getResources().getStringArray(R.array.Gallery89958_photo_files);
        // Position 1 gives files[1]; a missing extra gives the first photo.
        String assetPath = "Gallery89958/gallery_0" + "/" + files[getIntent().getIntExtra("index_position", 0)];
        ImageView photo = findViewById(R.id.photo);
        // Tagged first, so the task shows its result only while the view still waits for this
        // path.
        photo.setTag(assetPath);
        BitmapDrawable savedDrawable = ImageCache.getInstance(this).loadDrawable(assetPath, new ImageLoadTask(photo, assetPath));
        // A cache hit starts no task, so it is shown here and the tag cleared.
        if (savedDrawable != null) {
            photo.setImageDrawable(savedDrawable);
            photo.setTag(null);
        }
    }

    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isParentReachable() {
        return new AndromoActivity.NavigationHelper().isParentReachable(this, "material");
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected void setContentView() {
        setContentView(R.layout.photo_content);
    }
}
