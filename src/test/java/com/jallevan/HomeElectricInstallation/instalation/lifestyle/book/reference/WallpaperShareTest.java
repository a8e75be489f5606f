/*
 * Tests wallpaper and share from the index's long-press menu and from the viewer's options menu.
 * Wallpaper needs the storage permission. With it, the photo is copied into a folder under public
 * Pictures and a set-as chooser starts. If no app handles set-as, the photo goes straight to
 * WallpaperManager and a toast follows the system's change broadcast. Share from the index hands
 * out an asset-provider URI, while share from the viewer hands out a FileProvider URI with a read
 * grant. nextChosen checks each chooser and unwraps the intent inside it.
 */
package com.jallevan.HomeElectricInstallation.instalation.lifestyle.book.reference;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wallpaper and share from both screens. */
public class WallpaperShareTest extends GalleryTestBase {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Folder under the public Pictures directory where wallpaper copies are expected.
     */
    private final File pictures = new File(Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES), "Home Electric Installation");

    private View cell(Gallery184985 index, int position) {
        RecyclerView recycler = index.findViewById(R.id.recycler);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Takes the next started activity, which must be a chooser, and returns the intent it wraps
     * after checking its action. If nothing was started, the call on null throws and the test
     * fails.
     */
    private Intent nextChosen(String action) {
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent chosen = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, chosen.getAction());
        return chosen;
    }

    @Test
    public void wallpaperFromTheIndexCopiesThePhotoAndOffersSetAs() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        Gallery184985 index = Robolectric.buildActivity(Gallery184985.class).setup().get();

        // Item 0 of a cell's menu is wallpaper.
        longPress(cell(index, 0)).performItemClick(null, 0, 0);
        Intent setAs = nextChosen(Intent.ACTION_ATTACH_DATA);
        // A media-store URI, so its authority is "media".
        assertEquals("media", setAs.getData().getAuthority());
        assertEquals("image/*", setAs.getType());
        // The copy must match the asset byte for byte.
        assertArrayEquals(asset(PHOTO_1), read(new FileInputStream(new File(pictures, "wallpaper.jpg"))));

        // The second copy does not overwrite the first but is saved as wallpaper1.jpg.
        longPress(cell(index, 1)).performItemClick(null, 0, 0);
        nextChosen(Intent.ACTION_ATTACH_DATA);
        assertTrue(new File(pictures, "wallpaper1.jpg").exists());
    }

    @Test
    public void storagePermissionIsExplainedRequestedAndAnswered() {
        // With a rationale due, the click must show an explaining dialog before any request is
        // made.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        Gallery184985 index = Robolectric.buildActivity(Gallery184985.class).setup().get();

        longPress(cell(index, 0)).performItemClick(null, 0, 0);
        android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.file_save_permission_request),
                ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        Button cancel = rationale.getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Cancel", cancel.getText().toString());
        // Cancel closes the dialog, and no permission request may follow.
        cancel.performClick();
        idle();
        assertNull(shadowOf(index).getLastRequestedPermission());

        longPress(cell(index, 0)).performItemClick(null, 0, 0);
        Button ok = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("OK", ok.getText().toString());
        // A second try, this time answered OK, must request storage with request code 2.
        ok.performClick();
        idle();
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
        assertEquals(STORAGE, shadowOf(index).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app).grantPermissions(STORAGE);
        // Robolectric only records the request and never answers it, so the grant is delivered by
        // hand. The wallpaper action must then go on to the chooser.
        index.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        nextChosen(Intent.ACTION_ATTACH_DATA);
    }

    @Test
    public void withoutASetAsAppThePhotoIsSetDirectlyAndOnlyThatChangeIsToasted() {
        shadowOf(app).grantPermissions(STORAGE);
        // checkActivities(true) makes starting an intent that nothing resolves fail, as on a
        // device with no set-as app. That failure should lead to the direct WallpaperManager path.
        shadowOf(app).checkActivities(true);
        Gallery184985 index = Robolectric.buildActivity(Gallery184985.class).setup().get();

        longPress(cell(index, 0)).performItemClick(null, 0, 0);
        // The system wallpaper bitmap is set at once.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // The toast comes only after the change broadcast. A second broadcast must not show a
        // second toast, so only the one change is reported.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void shareFromTheIndexHandsOutTheAssetProvidersUri() throws Exception {
        Gallery184985 index = Robolectric.buildActivity(Gallery184985.class).setup().get();

        // Position 1 of the cell's menu is Share.
        longPress(cell(index, 0)).performItemClick(null, 1, 1);

        Intent send = nextChosen(Intent.ACTION_SEND);
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI names the asset path under the FileAssetProvider authority, and reading it back
        // gives the asset's bytes.
        assertEquals("content://com.jallevan.HomeElectricInstallation.instalation.lifestyle.book.reference"
                + ".provider.FileAssetProvider/" + PHOTO_1, stream.toString());
        assertArrayEquals(asset(PHOTO_1), read(app.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void viewerWallpaperRequestsStorageThenSetsThePhotoWithoutASetAsApp() {
        Gallery184985_Content viewer = viewer(2).get();

        // No rationale is due here, as Robolectric's default is false. So the menu item must
        // request storage at once with code 2 and show no dialog.
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(app).grantPermissions(STORAGE);
        shadowOf(app).checkActivities(true);
        // The grant plus checkActivities(true) must lead to the direct path, which sets the system
        // bitmap.
        viewer.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareFromTheViewerHandsOutAFileProviderUriWithAReadGrant() throws Exception {
        Gallery184985_Content viewer = viewer(1).get();

        shadowOf(viewer).clickMenuItem(R.id.share);

        Intent send = nextChosen(Intent.ACTION_SEND);
        // The receiver needs the read grant to open the FileProvider URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority is the package name plus ".provider", unlike the index's asset provider.
        assertEquals(app.getPackageName() + ".provider", stream.getAuthority());
        assertArrayEquals(asset("Gallery184985/gallery_0/photo2.jpg"), read(app.getContentResolver().openInputStream(stream)));
        // Only the one chooser may have been started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void shareFromTheViewerMenuStartsNothingWhenTheCopyFails() throws Exception {
        Gallery184985_Content viewer = viewer(1).get();
        File files = viewer.getFilesDir();
        // The files directory is replaced by a plain file, so the copy made under it fails; then
        // no chooser may start.
        assertTrue(files.delete() && files.createNewFile());

        shadowOf(viewer).clickMenuItem(R.id.share);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
