/*
 * Answers content URIs by opening the asset named by the URI path; the other operations return
 * null or zero.
 */
package com.garrevik.app.angel.wallpapers.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

/** Serves the app's assets read-only: content://<authority>/<asset path> gives that asset as image/jpeg. */
public class FileAssetProvider extends ContentProvider {

    public boolean onCreate() {
        return true;
    }

    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        try {
            // substring(1) drops the path's leading slash, so /Gallery89958/gallery_0/angel_3.jpg
            // opens asset Gallery89958/gallery_0/angel_3.jpg; openFd fails on assets stored
            // compressed, and the mode is ignored.
            return getContext().getAssets().openFd(uri.getPath().substring(1));
        } catch (IOException e) {
            // A missing asset surfaces as FileNotFoundException, which
            // ContentResolver.openInputStream passes on to callers.
            throw new FileNotFoundException(uri.toString());
        }
    }

    /**
     * Every URI reports JPEG, whatever the file.
     */
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
