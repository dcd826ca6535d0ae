/*
 * Callback that receives the adapter position of a chosen photo.
 */
package com.garrevik.app.angel.wallpapers;

public interface PhotoClickListener {
    void onPhotoSelected(int position);
}
