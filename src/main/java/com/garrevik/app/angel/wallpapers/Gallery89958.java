/*
 * Shows bundled gallery photos as a thumbnail grid, opens a detail screen when one is tapped, and
 * offers a long-press menu to set a photo as wallpaper or share it. For a wallpaper,
 * onContextItemSelected saves the position and checks storage-write permission, then calls
 * setAsWallpaper right away or later from onRequestPermissionsResult. setAsWallpaper either copies
 * the asset into the public Pictures folder, registers it with MediaStore and offers a "set
 * picture as" chooser, or streams the asset straight to WallpaperManager. The wallpaperPending
 * flag links the direct path to a broadcast receiver that lives from onCreate to onDestroy and
 * shows one success toast.
 */
package com.garrevik.app.angel.wallpapers;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery89958 extends AndromoActivity implements PhotoClickListener {

    /**
     * Read once when the class loads and shared by every instance; it decides both whether the
     * wallpaper menu entry is added and whether the wallpaper handlers do anything.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    /**
     * Static so the nested holder class can read it when building context menus.
     */
    private static boolean shareEnabled = true;
    private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();
    /**
     * -1 means the theme index has not been read yet; onCreate fills it in on first use.
     */
    int themeIndex = -1;
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Set to 2 before asking for storage permission, so onRequestPermissionsResult can tell this
     * request apart from the superclass's requests.
     */
    int permissionRequestCode;
    /**
     * Side length of each square thumbnail in pixels; onCreate computes it from the display and
     * the adapter receives it.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects a grid with spacing; 0 or any other value gives a plain vertical list.
     */
    private int layoutMode = 1;
    /**
     * Keeps the long-pressed position across the asynchronous permission request, which returns in
     * a separate callback.
     */
    private int selectedPosition;
    private int lastIndex = -1;
    /**
     * Set to true just before a direct WallpaperManager call and cleared on failure or when the
     * change broadcast arrives, so only this activity's own change shows the success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; these two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangeReceiver();

    private Uri copyAssetToPictures(int position, boolean wallpaper) {
        String photoPath = getPhotoAssetPath(position);
        if (photoPath == "" || Uri.parse(photoPath) == null) {
            return null;
        }
        Uri srcUri = Uri.parse(photoPath);

        Uri destUri = null;
        File destFile = null;
        String fileName = srcUri.getLastPathSegment();
        // Takes the extension from the last dot, dot included, so "photo.large.jpg" gives ".jpg".
        String ext = fileName.substring(fileName.lastIndexOf("."));
        String baseName = fileName;
        if (wallpaper) {
            baseName = "wallpaper";
            if (fileName == null || "".equals(fileName)) {
                ext = ".jpg";
            } else {
                ext = fileName.substring(fileName.lastIndexOf("."));
            }
        } else {
            if (fileName == null || "".equals(fileName)) {
                baseName = "image";
                ext = ".jpg";
            }
        }
        File dstDir;
        // Froyo and later have a public Pictures directory; older versions build the same path by
        // hand from the storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            dstDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Angel Wallpapers");
        } else {
            dstDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Angel Wallpapers");
        }
        // The folder must exist before uniqueFileName checks names in it and before
        // FileOutputStream creates the file there.
        if (!dstDir.exists()) {
            dstDir.mkdirs();
        }
        String uniqueName = dstDir.getAbsolutePath();
        if (uniqueName != null) {
            uniqueName = uniqueFileName(uniqueName, baseName, ext);
        }
        if (uniqueName != null) {
            destUri = Uri.parse(uniqueName);

            if (destUri != null) {
                destFile = new File(destUri.getPath());
            }
        }
        if (destFile != null) {
            try {
                // Any IOException from opening the asset, copying it or closing the streams ends
                // here, and the caller gets null after a toast.
                AssetFileDescriptor afd = getResources().getAssets().openFd(photoPath);
                copyAssetToFile(afd, destFile);
                // Asks the media scanner to index the new file so gallery apps and MediaStore can
                // find it.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
            } catch (IOException ie) {
                ie.printStackTrace();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                return null;
            }
        }

        return destUri;
    }

    /**
     * Returns a MediaStore content Uri for file: the matching row's id appended to the images
     * table, so id 42 gives ".../images/media/42". If no row matches and the file exists, a new
     * row holding only the path is inserted and its Uri returned; otherwise the result is null.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String path = file.getAbsolutePath();
        ContentResolver resolver = context.getContentResolver();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{MediaStore.Images.ImageColumns._ID};
        // Looks for a row whose stored file path equals the absolute path exactly.
        String selection = MediaStore.Images.ImageColumns.DATA + "=? ";
        String[] selectionArgs = new String[]{path};
        String sortOrder = null;
        Cursor cursor = resolver.query(uri, projection, selection, selectionArgs, sortOrder);
        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
            int imageId = cursor.getInt(columnIndex);
            // The cursor is closed on both the match and the no-match branch before returning.
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					String.valueOf(imageId));
        }
        if (cursor != null) {
            cursor.close();
        }
        if (file.exists()) {
            // Image was not scanned yet, insert it
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return null;
    }

    private static String uniqueFileName(String baseDir, String fileName, String ext) {
        String name = fileName + ext;
        File file = new File(baseDir, name);
        int index = 0;
        while (file.exists()) {
            index++;
            name = fileName + index + ext;
            file = new File(baseDir, name);
        }
        return "file://" + baseDir + File.separator + name;
    }

    /**
     * Copies the asset's bytes into destFile through buffered streams in 8 KB chunks; a read,
     * write or close error is printed and rethrown to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File destFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buf = new byte[8192];
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));
            int len = 0;
            // read returns -1 only at end of stream, so every chunk, including a short last one,
            // is written with its real length.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing the buffered output also flushes it; without this the last partial buffer
            // would never reach the file.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ie) {
                ie.printStackTrace();
                throw ie;
            }
        }
    }

    /**
     * Builds the asset path "Gallery89958/gallery_0/<name>" from the full-size photo array at
     * position, or returns "" for an empty entry. The adapter reads a separate index array with
     * the same positions, so both arrays must list the photos in the same order.
     */
    private String getPhotoAssetPath(int position) {
        String path = "";
        String[] files = getResources().getStringArray(R.array.Gallery89958_photo_files);
        if (files[position] != "") {
            path = "Gallery89958/gallery_0" + "/" + files[position];
        }
        return path;
    }

    private void setAsWallpaper(int position) {
        if (!wallpaperEnabled) {
            return;
        }
        // Gingerbread and later, or a WallpaperSupport setting, take the chooser path; only older
        // versions without that setting write the wallpaper directly here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.useSetAsChooser()) {
            launchSetPictureIntent(position);
        } else {
            String photoPath = getPhotoAssetPath(position);
            if (photoPath != "") {
                try {
                    // Raised before setStream so the WALLPAPER_CHANGED broadcast finds it set; the
                    // catch lowers it again because no change will follow.
                    wallpaperPending = true;
                    InputStream assetStream = getResources().getAssets().open(photoPath);
                    try {
                        WallpaperManager.getInstance(this).setStream(assetStream);
                    } finally {
                        assetStream.close();
                    }
                    getActivityTitleForAnalytics();
                    AnalyticsTracker.trackEventWithLabel("Photo", "Set as wallpaper", photoPath);
                    AnalyticsTracker.trackEvent("Photo", "Set as wallpaper");
                } catch (IOException ioe) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Copies the photo out, turns the copy into a MediaStore content Uri, and offers an
     * ACTION_ATTACH_DATA chooser with that Uri. If the copy or the lookup returns null, nothing is
     * launched and no analytics are sent.
     */
    private void launchSetPictureIntent(int position) {
        if (!wallpaperEnabled) {
            return;
        }
        String photoPath = getPhotoAssetPath(position);
        if (photoPath != "") {
            Uri destUri = copyAssetToPictures(position, true);
            Uri mediaUri = destUri == null ? null : findOrInsertMediaUri(this, new File(destUri.getPath()));
            if (mediaUri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(mediaUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // Grants read and write access on the content Uri to whichever app is picked.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                // The chooser starts in a new task.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivityTitleForAnalytics();
                AnalyticsTracker.trackEventWithLabel("Photo", "Set picture as", photoPath);
                AnalyticsTracker.trackEvent("Photo", "Set picture as");
                try {
                    startActivity(chooser);
                } catch (ActivityNotFoundException anfe) {
                    // When no app handles the chooser, WallpaperSupport's own fallback is shown if
                    // it has one; otherwise the asset goes straight to WallpaperManager as in the
                    // older-platform path.
                    if (WallpaperSupport.hasSetAsFallback()) {
                        WallpaperSupport.showSetAsFallback(this);
                    } else {
                        // No app can take the picture, set it as wallpaper directly
                        try {
                            if (photoPath != "") {
                                try {
                                    wallpaperPending = true;
                                    InputStream assetStream = getResources().getAssets().open(photoPath);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(assetStream);
                                    } finally {
                                        assetStream.close();
                                    }
                                    getActivityTitleForAnalytics();
                                    AnalyticsTracker.trackEventWithLabel("Photo", "Set as wallpaper", photoPath);
                                    AnalyticsTracker.trackEvent("Photo", "Set as wallpaper");
                                } catch (IOException ioe) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException npe) {
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onPhotoSelected(int position) {
        String className = "com.garrevik.app.angel.wallpapers.Gallery89958_Content";
        try {
            Class<?> destinationClass = Class.forName(className);
            Intent intent = new Intent(this, destinationClass);
            // CLEAR_TOP reuses an existing detail activity in the task instead of stacking a
            // second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException cnfe) {
        }
    }

    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery89958_activity_title);
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isParentReachable() {
        // Whether up-navigation has a parent is decided by the shared static helper for the
        // "material" style.
        return navigationHelper.isParentReachable(this, "material");
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The menu item id carries the adapter position and the group id carries the action (1
     * wallpaper, 3 share), as added in onCreateContextMenu. An id of NO_POSITION comes from a
     * holder with no adapter position and goes to the superclass.
     */
    public boolean onContextItemSelected(MenuItem item) {
        final int position = item.getItemId();
        if (position == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 1:
                if (!wallpaperEnabled) {
                    break;
                }
                // The code 2 must match the case in onRequestPermissionsResult, which reads
                // selectedPosition once the user answers.
                permissionRequestCode = 2;
                selectedPosition = position;
                if (ContextCompat.checkSelfPermission(Gallery89958.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(selectedPosition);
                } else {
                    // If the user has denied the permission before, a dialog explains why it is
                    // needed first; only OK sends the request, and Cancel leaves the item
                    // unhandled.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery89958.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        String permissionRequestString = getString(R.string.file_save_permission_request);
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Gallery89958.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            permissionRequestCode);
                                }
                            }
                        };
                        new AlertDialog.Builder(Gallery89958.this).setMessage(permissionRequestString).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                    } else {
                        ActivityCompat.requestPermissions(Gallery89958.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                permissionRequestCode);
                    }
                }
                break;
            // onCreateContextMenu never adds group 2, so this case only consumes the event.
            case 2:
                break;
            case 3:
                if (shareEnabled) {
                    // Share the asset through the app's asset content provider
                    Intent shareIntent = null;
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("image/jpeg");
                    String photoPath = getPhotoAssetPath(position);
                    if (photoPath != "") {
                        sendIntent.putExtra(Intent.EXTRA_STREAM,
                                Uri.parse("content://com.garrevik.app.angel.wallpapers.provider.FileAssetProvider/"
                                        .concat(photoPath)));
                        shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                    }
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the views are built so a wallpaper change caused by this screen is
        // always heard; onDestroy removes it.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangedReceiver, intentFilter);
        if (themeIndex == -1) {
            themeIndex = ThemeHelper.getThemeIndex(this);
        }
        setToolbarTitle(R.string.Gallery89958_activity_title);
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Fits at least three thumbnails across the shorter side, then fills the width. For
            // 1080x1920: min(360, 640) = 360 and 1080/360 = 3 exactly, so 3 columns of 360. For
            // 1920x1080: 360 again, 1920/360 = 5 by integer division but 5.33 in double, so
            // spanCount rises to 6 and each thumbnail becomes 1920/6 = 320.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / thumbnailSize;
            if (spanCount < (double) display.getWidth() / thumbnailSize) {
                spanCount++;
            }
            // Recomputed so that spanCount thumbnails fill the display width with no gap on the
            // right.
            thumbnailSize = display.getWidth() / spanCount;
            recyclerView.setHasFixedSize(true);
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, thumbnailSize, this);
            // Spacing applies only to the grid layout.
            if (layoutMode == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }
        AdHelper.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public void onDelayedAdLoad() {
        // After the superclass's delayed-load work, the ad is loaded again into the same container
        // onCreate used.
        super.onDelayedAdLoad();
        AdHelper.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperChangedReceiver);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    public void onPause() {
        super.onPause();
    }

    /**
     * Only code 2 is handled here; all other codes go to the superclass. A denied or cancelled
     * request, which can give an empty grantResults, does nothing.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(selectedPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onResume() {
        super.onResume();
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Shows the success toast only while wallpaperPending is true and clears the flag, so later
     * wallpaper changes by other apps stay silent. The chooser path never sets the flag, so it
     * gets no toast from here.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Supplies one thumbnail per entry of the index photo array, loading each through the shared
     * ImageCache with an ImageLoadTask as fallback.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        int photoArrayRes = R.array.Gallery89958_photo_index_files;
        String[] photoFiles;
        Resources resources;
        private PhotoClickListener clickListener;
        private int thumbnailSize;
        private ImageCache imageCache = null;

        public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener clickListener) {
            super();
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            // The list is read once when the adapter is built; getItemCount and onBindViewHolder
            // both depend on it.
            photoFiles = resources.getStringArray(photoArrayRes);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        public final int getItemCount() {
            return photoFiles.length;
        }

        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
            // A holder whose layout has no thumbnail view is left unbound.
            if (thumbnailHolder == null || thumbnailHolder.thumbnail == null) {
                return;
            }
            String baseThumbPath = "Gallery89958/gallery_0";
            String assetPath = baseThumbPath + "/" + photoFiles[position];
            ImageLoadTask task = new ImageLoadTask(thumbnailHolder.thumbnail, assetPath);
            // The view is tagged with its asset path before asking the cache; when the cache
            // already holds the drawable, it is shown at once and the tag is cleared.
            thumbnailHolder.thumbnail.setTag(assetPath);
            BitmapDrawable savedDrawable = imageCache.loadDrawable(assetPath, task);
            if (savedDrawable != null) {
                thumbnailHolder.thumbnail.setImageDrawable(savedDrawable);
                thumbnailHolder.thumbnail.setTag(null);
            }
        }

        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view, thumbnailSize, clickListener);
        }

        /**
         * Each cell sends taps to the listener and, when any action is enabled, builds the
         * long-press menu for its own position.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            public ThumbnailHolder(View itemView, int thumbnailSize, PhotoClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);
                // With both wallpaper and share disabled no context-menu listener is set, so a
                // long press shows no menu.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces every thumbnail into a square of thumbnailSize pixels.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            public final void onClick(View view) {
                if (clickListener != null) {
                    int position = getAdapterPosition();
                    clickListener.onPhotoSelected(position);
                }
            }

            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Inside an add call, the position becomes the item id and the group is the
                // action: 1 for wallpaper, 3 for share.
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery89958.wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery89958.shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
