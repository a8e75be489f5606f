/*
 * Shows a swipeable viewer for photos bundled as app assets, with per-page captions, sharing, and
 * setting a photo as the wallpaper. The pager adapter builds one viewer fragment per entry of the
 * photo file array and keeps weak references to the live fragments, so a caption toggle can reach
 * pages that already exist. A wallpaper request first passes the storage permission check. Once it
 * is granted, the asset is either streamed straight to the wallpaper manager, or copied to the
 * pictures folder, registered with the media store and offered to a "set as" chooser. The
 * wallpaperPending flag is set just before a direct set, and the receiver registered in onCreate
 * and removed in onDestroy uses it to show one success toast; caption visibility survives
 * recreation through the "CaptionState" bundle key.
 */
package com.jallevan.HomeElectricInstallation.instalation.lifestyle.book.reference;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers itself as the pager's page-change listener, so scrolling and selection keep the
 * captions of the visible pages in step with captionsEnabled.
 */
public class Gallery184985_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    /**
     * Shared by every instance; isPolicyApplied asks it whether it applies to this activity under
     * the "none" key.
     */
    private static AndromoActivity.ActivityPolicy activityPolicy = new AndromoActivity.ActivityPolicy();
    /**
     * Created once in the constructor, so the same instance that onCreate registers is the one
     * onDestroy unregisters.
     */
    private final BroadcastReceiver wallpaperReceiver;
    int initialIndex;
    PhotoPagerAdapter adapter;
    /**
     * Starting caption state when nothing was saved; when false, onCreateOptionsMenu also removes
     * the captions toggle.
     */
    private boolean captionsDefault;
    /**
     * Current caption visibility for all pages; getItem passes it to each new fragment, and the
     * captions menu item flips it.
     */
    private boolean captionsEnabled;

    /**
     * Set to 2 before asking, so the request made from the rationale dialog uses the same code
     * that onRequestPermissionsResult checks.
     */
    private int permissionRequestCode;
    private boolean shareEnabled;
    /**
     * When true, onCreate opens the pager at the page given by the "index_position" extra.
     */
    private boolean useExtrasIndex;
    /**
     * False where DeviceCapabilities reports wallpaper as unsupported; this hides the wallpaper
     * menu entries and makes the wallpaper methods return at once.
     */
    private boolean wallpaperEnabled;
    /**
     * True only between a direct setStream call and the next wallpaper-changed broadcast, so
     * wallpaper changes made elsewhere show no toast.
     */
    private boolean wallpaperPending;

    PhotoViewPager pager;
    /**
     * Null until onCreate fetches it; getItem hands it to every fragment it creates.
     */
    private ImageCache imageCache;

    /**
     * captionsEnabled starts as a copy of captionsDefault, and onCreate may replace it from saved
     * state.
     */
    public Gallery184985_Content() {
        this.initialIndex = -1;
        this.useExtrasIndex = true;
        this.wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
        this.shareEnabled = true;
        this.captionsDefault = true;
        this.wallpaperReceiver = new WallpaperSetReceiver();
        this.wallpaperPending = false;
        this.captionsEnabled = this.captionsDefault;
        this.imageCache = null;
    }

    // Copies the photo asset into the public pictures folder and returns its file URI, or null
    // when the copy fails.
    private Uri copyAssetToPictures(final int index, final boolean forWallpaper) {
        // getPhotoPath returns "" for an index out of range or a blank array entry, and that case
        // ends the method with null.
        final String photoPath = this.getPhotoPath(index);
        File file = null;
        if (photoPath != "") {
            final Uri photoUri = Uri.parse(photoPath);
            if (photoUri != null) {
                String fileName = photoUri.getLastPathSegment();
                // The extension is taken from the last dot, e.g. last segment "p1.png" gives
                // ".png".
                String extension = fileName.substring(fileName.lastIndexOf("."));
                // For a wallpaper the base name becomes "wallpaper" while the asset's extension is
                // kept, so "p1.png" is saved as "wallpaper.png", or as "wallpaper1.png" if that
                // file already exists.
                if (forWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    extension = ".jpg";
                }
                File picturesDir;
                // The public pictures directory call is available from API 8; older releases build
                // the same path by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Home Electric Installation");
                }
                else {
                    picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Home Electric Installation");
                }
                if (!picturesDir.exists()) {
                    // Creates the whole chain of missing folders, so the copy has a place to go.
                    picturesDir.mkdirs();
                }
                String targetPath = picturesDir.getAbsolutePath();
                if (targetPath != null) {
                    targetPath = uniqueFileName(targetPath, fileName, extension);
                }
                Uri targetUri;
                if (targetPath != null) {
                    targetUri = Uri.parse(targetPath);
                    if (targetUri != null) {
                        file = new File(targetUri.getPath());
                    }
                }
                else {
                    targetUri = null;
                }
                if (file != null) {
                    try {
                        // openFd throws for an asset stored compressed in the package; that lands
                        // in the catch, and the method returns null.
                        copyStream(this.getResources().getAssets().openFd(photoPath), file);
                        // Asks the media scanner to index the new file, so gallery apps can see
                        // it.
                        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        return null;
                    }
                }
                return targetUri;
            }
        }
        return null;
    }

    /**
     * Looks for the media store image row whose DATA column equals the file's absolute path and
     * returns its content URI. If no row exists, it inserts one for a file that exists on disk. It
     * returns null when the file is missing.
     */
    private static Uri getMediaStoreUri(final Context context, final File file) {
        final String absolutePath = file.getAbsolutePath();
        final Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{absolutePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            // The row id is appended to the images content URI; e.g. a row with _ID 42 gives that
            // URI followed by "/42".
            final Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID))));
            cursor.close();
            return uri;
        }
        // The cursor is also closed on the path where no row was found.
        if (cursor != null) {
            cursor.close();
        }
        if (file.exists()) {
            final ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, absolutePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return null;
    }

    // Appends a counter to the base name until no file of that name exists.
    private static String uniqueFileName(final String directory, final String baseName, final String extension) {
        String fileName = baseName + extension;
        File file = new File(directory, fileName);
        int counter = 0;
        // Starts from the bare name and adds 1, 2 and so on; e.g. if "wallpaper.png" and
        // "wallpaper1.png" exist, the loop stops at "wallpaper2.png".
        for (; file.exists(); file = new File(directory, fileName)) {
            counter++;
            fileName = baseName + counter + extension;
        }
        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Sets caption visibility on the page at position. Positions outside 0 to count-1 are ignored,
     * which covers the position + 1 that onPageScrolled passes on the last page.
     */
    private void applyCaptionState(final int position, final boolean visible, final boolean animate) {
        if (position < 0 || position >= this.adapter.getCount()) {
            return;
        }
        // instantiateItem returns the fragment the adapter already holds for that position, or
        // builds one through getItem.
        final PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) this.adapter.instantiateItem(this.pager, position);
        if (photoViewerFragment != null) {
            photoViewerFragment.setCaptionsVisible(visible, animate);
        }
    }

    /**
     * Copies the asset's bytes to outFile in 8 KB chunks until read returns -1. Any IOException is
     * printed and rethrown, so copyAssetToPictures returns null.
     */
    private static void copyStream(final AssetFileDescriptor descriptor, final File outFile) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            final byte[] buffer = new byte[8192];
            input = new BufferedInputStream(descriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(outFile));
            while (true) {
                final int read = input.read(buffer);
                if (read == -1) {
                    break;
                }
                output.write(buffer, 0, read);
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        }
        finally {
            // Closing the buffered output writes its remaining bytes to the file, so an error on
            // close is rethrown as well.
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            }
            catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Both buttons share one listener, which tells them apart by its which argument.
     */
    private void showPermissionRationale(final String message, final DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener)
                .setNegativeButton(android.R.string.cancel, onClickListener).create().show();
    }

    // Copies the photo into private storage and wraps it in a send intent.
    private Intent createShareIntent(final int index) {
        if (this.shareEnabled) {
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            final String photoPath = this.getPhotoPath(index);
            if (photoPath != "") {
                final String extension = photoPath.substring(photoPath.lastIndexOf("."));
                // The copy is named after the current time in milliseconds plus the asset's
                // extension, so each share writes a new file in the app's files directory.
                final String fileName = System.currentTimeMillis() + extension;
                final File file = new File(this.getFilesDir(), fileName);
                try (final InputStream input = this.getAssets().open(photoPath);
                     final FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    final byte[] buffer = new byte[1024];
                    while (true) {
                        final int read = input.read(buffer, 0, 1024);
                        // A read of 0 or -1 ends the copy loop.
                        if (read <= 0) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }
                    // The file is exposed as a content URI through the provider because other apps
                    // cannot open a file in this app's private files directory.
                    final Uri contentUri = FileProviderWrapper.getUriForFile(this.getApplicationContext(), this.getPackageName() + ".provider", file);
                    // The read grant lets the receiving app read the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    return intent;
                }
                catch (Exception ex) {
                    // Any failure while copying or building the URI gives null, and
                    // buildShareChooser then treats the photo as having nothing to share.
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Wraps the share intent in a chooser titled with share_using. It returns null when sharing is
     * off or the copy failed, and callers then start nothing.
     */
    private Intent buildShareChooser(final int index) {
        if (this.shareEnabled) {
            final Intent share = this.createShareIntent(index);
            if (share != null) {
                return Intent.createChooser(share, this.getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Maps a page index to its asset path under the same "Gallery184985/gallery_0/" prefix that
     * getItem uses, e.g. index 0 with entry "p1.jpg" gives "Gallery184985/gallery_0/p1.jpg". An
     * index out of range or a blank entry gives "".
     */
    private String getPhotoPath(final int index) {
        final String[] stringArray = this.getResources().getStringArray(R.array.Gallery184985_photo_files);
        if (index >= 0 && index < stringArray.length && !"".equals(stringArray[index])) {
            return "Gallery184985/gallery_0/" + stringArray[index];
        }
        return "";
    }

    private void setAsWallpaper(final int index) {
        if (!this.wallpaperEnabled) {
            return;
        }
        // Takes the direct route only below API 9, and only when WallpaperHelper reports no
        // support for a "set as" chooser; every other case goes through startSetAsChooser.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.supportsSetAsChooser()) {
            final String photoPath = this.getPhotoPath(index);
            if (photoPath != "") {
                // Set before setStream so that the wallpaper-changed broadcast that follows shows
                // the success toast; it is cleared on failure so no later change gets confirmed.
                this.wallpaperPending = true;
                try (final InputStream input = this.getResources().getAssets().open(photoPath)) {
                    WallpaperManager.getInstance(this).setStream(input);
                }
                catch (IOException ex) {
                    this.wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
            return;
        }
        this.startSetAsChooser(index);
    }

    private void startSetAsChooser(final int index) {
        if (!this.wallpaperEnabled) {
            return;
        }
        final String photoPath = this.getPhotoPath(index);
        if (photoPath != "") {
            // wallpaperEnabled is passed as the forWallpaper flag and is true here because of the
            // early return, so the copy is named "wallpaper".
            final Uri copiedUri = this.copyAssetToPictures(index, this.wallpaperEnabled);
            if (copiedUri == null) {
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                return;
            }
            // The chooser receives a media store content URI built from the copied file, not the
            // file URI itself.
            final Uri mediaStoreUri = getMediaStoreUri(this, new File(copiedUri.getPath()));
            if (mediaStoreUri != null) {
                final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(mediaStoreUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // The flags grant both read and write access to the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                final Intent chooser = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    this.startActivity(chooser);
                }
                catch (ActivityNotFoundException ex) {
                    // No app handles "set as": fall back to setting the wallpaper directly.
                    if (WallpaperHelper.hasAlternativeSetter()) {
                        WallpaperHelper.openAlternativeSetter(this);
                    }
                    else {
                        try {
                            if (photoPath != "") {
                                // As in setAsWallpaper, the flag is raised before the stream is
                                // written so the change broadcast can confirm it.
                                this.wallpaperPending = true;
                                try (final InputStream input = this.getResources().getAssets().open(photoPath)) {
                                    WallpaperManager.getInstance(this).setStream(input);
                                }
                                catch (IOException ex2) {
                                    this.wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        catch (NullPointerException ex3) {}
                    }
                }
            }
        }
    }

    /**
     * WRITE_EXTERNAL_STORAGE is needed to write the copy into the public pictures folder. When the
     * permission is missing, a rationale is shown first if the system asks for one, and the
     * wallpaper is set later from onRequestPermissionsResult.
     */
    private void requestWallpaperPermission() {
        this.permissionRequestCode = 2;
        // When the permission is already held, the wallpaper is set at once for the current page.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                this.showPermissionRationale(this.getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(final DialogInterface dialogInterface, final int which) {
                        // Any button but the positive one leaves the permission unrequested.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery184985_Content.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, Gallery184985_Content.this.permissionRequestCode);
                        }
                    }
                });
            }
            else {
                // Uses code 2, the same one onRequestPermissionsResult matches.
                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
            }
        }
        else {
            this.setAsWallpaper(this.pager.getCurrentItem());
        }
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {
    }

    @Override
    public final void onPageScrolled(final int position, final float offset, final int offsetPixels) {
        // During a swipe, both the page being left and the page coming in get the current caption
        // state without animation, so both halves on screen match.
        this.applyCaptionState(position, this.captionsEnabled, false);
        this.applyCaptionState(position + 1, this.captionsEnabled, false);
    }

    @Override
    protected final boolean isDetailActivity() {
        return true;
    }

    @Override
    public final void onPageSelected(final int position) {
        // Drops the pager's reference to the photo view of the page that was left.
        this.pager.currentPhotoView = null;
        this.applyCaptionState(position, this.captionsEnabled, false);
    }

    @Override
    public final String[] getActivityClasses() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return this.getString(R.string.Gallery184985_activity_title);
    }

    @Override
    protected final boolean isPolicyApplied() {
        return Gallery184985_Content.activityPolicy.appliesTo(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        this.setContentView(R.layout.photo_main);
    }

    // The photo viewer always uses the pinned variant of the detail style.
    @Override
    protected final int getThemeStyle() {
        // Base styles other than the two unpinned variants pass through unchanged.
        int style = super.getThemeStyle();
        if (style == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            style = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (style == R.style.DetailOverrides_UnpinnedNoImage) {
            style = R.style.DetailOverrides_PinnedNoImage;
        }
        return style;
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();
        // Reloads the content banner after the base class has refreshed its own ads.
        AdBanner.load(this, this.findViewById(R.id.contentAdLayout), AdSettings.AdPlacement.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(final MenuItem menuItem) {
        final int currentItem = this.pager.getCurrentItem();
        if (currentItem == -1) {
            return super.onContextItemSelected(menuItem);
        }
        // Items are told apart by group id: onCreateContextMenu puts wallpaper in group 1 and
        // share in group 3, both with item id 0.
        switch (menuItem.getGroupId()) {
            default: {
                return super.onContextItemSelected(menuItem);
            }
            case 1: {
                if (this.wallpaperEnabled) {
                    this.requestWallpaperPermission();
                }
                return true;
            }
            case 2: {
                return true;
            }
            case 3: {
                if (this.shareEnabled) {
                    final Intent chooser = this.buildShareChooser(currentItem);
                    if (chooser != null) {
                        this.startActivity(chooser);
                    }
                }
                return true;
            }
        }
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setActivityTitle(R.string.Gallery184985_activity_title);
        // Saved state takes priority over captionsDefault; a bundle without the key gives true.
        boolean captionsEnabled = this.captionsDefault;
        if (bundle != null) {
            captionsEnabled = bundle.getBoolean("CaptionState", true);
        }
        this.captionsEnabled = captionsEnabled;
        this.imageCache = ImageCache.getInstance(this);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        this.registerReceiver(this.wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        this.adapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
        this.pager = this.findViewById(R.id.pager);
        // The 16 dp gap between pages is converted to pixels, e.g. 32 px at a display density of
        // 2.0.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, this.getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.adapter);
        this.pager.setOnPageChangeListener(this);
        if (this.useExtrasIndex) {
            final Bundle extras = this.getIntent().getExtras();
            int startIndex;
            if (extras != null) {
                startIndex = extras.getInt("index_position", -1);
            }
            else {
                startIndex = -1;
            }
            // Without extras or without "index_position", startIndex stays -1 and the pager opens
            // at page 0; a valid index is shown without a scroll animation.
            if (startIndex != -1) {
                this.pager.setCurrentItem(startIndex, false);
            }
        }
        AdBanner.load(this, this.findViewById(R.id.contentAdLayout), AdSettings.AdPlacement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View view, final ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(menu, view, contextMenuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // The captions toggle is offered only when captions start out visible.
            if (!this.captionsDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            // Share is added in code under R.id.share, so onOptionsItemSelected handles it
            // alongside the inflated items.
            final MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                // Always shown, so share stays in the action bar.
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            default: {
                return super.onOptionsItemSelected(menuItem);
            }
            case R.id.set_as_wallpaper: {
                this.requestWallpaperPermission();
                return true;
            }
            case R.id.share: {
                final Intent chooser = this.buildShareChooser(this.pager.getCurrentItem());
                if (chooser != null) {
                    this.startActivity(chooser);
                }
                return true;
            }
            case R.id.captions: {
                // Only the current page animates. The loop below updates every other live fragment
                // tracked in pages without animation, and pages not yet created pick up the new
                // state from getItem.
                this.captionsEnabled = !this.captionsEnabled;
                final int currentItem = this.pager.getCurrentItem();
                this.applyCaptionState(currentItem, this.captionsEnabled, true);
                for (int i = 0; i < this.adapter.getCount(); ++i) {
                    Fragment fragment = null;
                    // An entry may be missing or cleared by destroyItem; either way fragment stays
                    // null and that page is skipped.
                    final WeakReference<Fragment> weakReference = this.adapter.pages.get(i);
                    if (weakReference != null) {
                        fragment = weakReference.get();
                    }
                    final PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment)fragment;
                    if (i != currentItem && photoViewerFragment != null) {
                        photoViewerFragment.setCaptionsVisible(this.captionsEnabled, false);
                    }
                }
                return true;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Only code 2, the wallpaper permission request, is handled here; every other code goes to
        // the base class.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // A denial or an empty result does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            this.setAsWallpaper(this.pager.getCurrentItem());
        }
    }

    @Override
    protected void onRestoreInstanceState(final Bundle bundle) {
        if (bundle != null) {
            // Uses the same key and the same default of true as onCreate, so both restore paths
            // agree.
            this.captionsEnabled = bundle.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            // Stored under "CaptionState", which onCreate and onRestoreInstanceState read back.
            bundle.putBoolean("CaptionState", this.captionsEnabled);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // Confirms a wallpaper change that this activity started.
    final class WallpaperSetReceiver extends BroadcastReceiver
    {
        private WallpaperSetReceiver() {
        }

        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // A wallpaper-changed broadcast that arrives while no direct set is pending is
            // ignored.
            if (Gallery184985_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery184985_Content.this.wallpaperPending = false;
            }
        }
    }

    /**
     * Creates one viewer fragment per entry of the photo file array. It records each live fragment
     * by position as a weak reference, so the activity can reach those fragments without keeping
     * them alive after the pager drops them.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        /**
         * Maps position to fragment; entries are cleared but never removed, so a cleared reference
         * reads back as null.
         */
        Map<Integer, WeakReference<Fragment>> pages;

        public PhotoPagerAdapter(final FragmentManager fragmentManager) {
            super(fragmentManager);
            this.pages = new HashMap<>();
        }

        @Override
        public final void destroyItem(final ViewGroup viewGroup, final int position, final Object object) {
            super.destroyItem(viewGroup, position, object);
            // Clears the reference so that the caption loop in onOptionsItemSelected skips the
            // destroyed fragment.
            final WeakReference<Fragment> weakReference = this.pages.get(position);
            if (weakReference != null) {
                weakReference.clear();
            }
        }

        @Override
        public final int getCount() {
            // Reads the array again on each call, so the page count equals the number of photo
            // file entries.
            return Gallery184985_Content.this.getResources().getStringArray(R.array.Gallery184985_photo_files).length;
        }

        @Override
        public final Fragment getItem(final int position) {
            final Resources resources = Gallery184985_Content.this.getResources();
            if (resources != null) {
                final String[] files = resources.getStringArray(R.array.Gallery184985_photo_files);
                final String[] titles = resources.getStringArray(R.array.Gallery184985_photo_titles);
                final String[] captions = resources.getStringArray(R.array.Gallery184985_photo_captions);
                if (files != null && titles != null && captions != null) {
                    // Titles and captions are indexed by the same position as files, so the three
                    // arrays have to be of equal length.
                    return PhotoViewerFragment.newInstance("Gallery184985/gallery_0/" + files[position], titles[position], captions[position], Gallery184985_Content.this.captionsEnabled, Gallery184985_Content.this.imageCache);
                }
            }
            return null;
        }

        @Override
        public final Object instantiateItem(final ViewGroup viewGroup, final int position) {
            // The base call either reuses a fragment it holds or calls getItem; the result
            // replaces any older weak reference stored for that position.
            final Object item = super.instantiateItem(viewGroup, position);
            if (item != null) {
                final PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment)item;
                final WeakReference<Fragment> weakReference = this.pages.get(position);
                if (weakReference != null) {
                    weakReference.clear();
                }
                this.pages.put(position, new WeakReference<>(photoViewerFragment));
            }
            return item;
        }
    }
}
