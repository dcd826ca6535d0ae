/*
 * Checks the gallery's long-press menu through Robolectric: the menu's title and items, copying a
 * photo into Pictures/Angel Wallpapers and handing it to a Set as chooser, the write-permission
 * rationale and request flow, the direct wallpaper fallback with its single toast, and sharing
 * through the asset provider. Each test starts the launcher screen afresh and drives thumbnails by
 * adapter position, where position n shows angel_{n+1}.jpg.
 */
package com.garrevik.app.angel.wallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Long press on a thumbnail, then "set as wallpaper" or "share", in the gallery started from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class ContextMenuTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private Activity gallery;

    @Before
    public void startGallery() throws Exception {
        gallery = Launcher.start();
    }

    /**
     * Long-presses the thumbnail at a laid-out adapter position and returns the menu dialog that
     * opens; a position not yet laid out has no view holder.
     */
    private AlertDialog longPress(int position) {
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        grid.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Picks the first menu item, set as wallpaper, then runs the main-looper work it posted.
     */
    private void setAsWallpaper(int position) {
        shadowOf(longPress(position)).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses a button on the latest dialog, which must be the support library's AlertDialog, then
     * runs posted work.
     */
    private void click(int button) {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Asserts the chooser that set as wallpaper starts, and that the named copy in the app's
     * Pictures folder matches the asset byte for byte.
     */
    private void assertSetAsChooserFor(String asset, String copy) throws Exception {
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(gallery.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // The data URI is a MediaStore image row, not the asset provider.
        assertTrue(attach.getData().toString().startsWith("content://media/external/images/media/"));
        // Both grant flags must be set; masking ignores any other flags the intent carries.
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        assertEquals(grants, attach.getFlags() & grants);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Angel Wallpapers");
        try (InputStream in = gallery.getAssets().open(asset)) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(new File(dir, copy).toPath()));
        }
    }

    /**
     * Item order matters: the other helpers click index 0 for wallpaper and index 1 for share.
     */
    @Test
    public void contextMenuOffersWallpaperAndShare() {
        ShadowAlertDialog menu = shadowOf(longPress(0));
        assertEquals(gallery.getString(R.string.photo_context_menu_title), menu.getTitle().toString());
        assertEquals(gallery.getString(R.string.photo_context_menu_wallpaper), menu.getAdapter().getItem(0).toString());
        assertEquals(gallery.getString(R.string.photo_context_menu_share), menu.getAdapter().getItem(1).toString());
    }

    @Test
    public void grantedCopiesPhotoAndStartsSetAsChooser() throws Exception {
        shadowOf(gallery.getApplication()).grantPermissions(WRITE);
        setAsWallpaper(1);
        assertSetAsChooserFor("Gallery89958/gallery_0/angel_2.jpg", "wallpaper.jpg");
        // Within one test the second copy gets a new name, wallpaper1.jpg, rather than replacing
        // wallpaper.jpg.
        setAsWallpaper(2);
        assertSetAsChooserFor("Gallery89958/gallery_0/angel_3.jpg", "wallpaper1.jpg");
    }

    @Test
    public void rationaleDialogRequestsOnOkOnly() {
        // With a rationale due, set as wallpaper shows the explanation dialog instead of
        // requesting.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        setAsWallpaper(0);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(gallery.getString(R.string.file_save_permission_request), message.getText().toString());
        // Cancelling requests nothing.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        setAsWallpaper(0);
        // OK requests the write permission with request code 2.
        click(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{WRITE}, request.requestedPermissions);
    }

    @Test
    public void directRequestGoesOnOnlyWhenGranted() throws Exception {
        // No grant and no rationale: the permission is requested straight away.
        setAsWallpaper(3);
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{WRITE}, request.requestedPermissions);
        // Cleared so the null check below sees only what the results start.
        shadowOf(gallery).clearNextStartedActivities();

        // A denial and an empty result array, as for a cancelled request, both start nothing.
        gallery.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        gallery.onRequestPermissionsResult(2, new String[]{WRITE}, new int[0]);
        assertNull(shadowOf(gallery).getNextStartedActivity());
        // A grant resumes the pending copy for position 3, the first copy in this test.
        gallery.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertSetAsChooserFor("Gallery89958/gallery_0/angel_4.jpg", "wallpaper.jpg");
    }

    @Test
    public void withoutSetAsAppSetsWallpaperDirectlyAndToastsOnce() {
        shadowOf(gallery.getApplication()).grantPermissions(WRITE);
        // checkActivities makes Robolectric resolve started intents, leaving no app to take the
        // Set as request, so the app sets the system wallpaper itself.
        shadowOf(gallery.getApplication()).checkActivities(true);
        setAsWallpaper(1);
        assertNotNull(shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // The toast comes from the wallpaper-changed broadcast, delivered when the main looper
        // idles.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        // A second broadcast shows no further toast.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void shareSendsPhotoThroughAssetProvider() throws Exception {
        // Item 1 is share; no storage permission is granted here.
        shadowOf(longPress(2)).clickOnItem(1);
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(gallery.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The stream URI goes through FileAssetProvider and yields the asset's exact bytes.
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        ContentResolver resolver = gallery.getContentResolver();
        try (InputStream shared = resolver.openInputStream(stream);
             InputStream asset = gallery.getAssets().open("Gallery89958/gallery_0/angel_3.jpg")) {
            assertArrayEquals(asset.readAllBytes(), shared.readAllBytes());
        }
        // The same authority with an absent asset path must fail with FileNotFoundException.
        Uri missing = Uri.parse("content://" + stream.getAuthority() + "/Gallery89958/gallery_0/missing.jpg");
        assertThrows(FileNotFoundException.class, () -> resolver.openInputStream(missing));
    }
}
