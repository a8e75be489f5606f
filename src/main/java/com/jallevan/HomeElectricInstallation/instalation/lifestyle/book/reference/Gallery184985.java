/*
 * Shows a grid of photo thumbnails from bundled assets, opens a detail screen when one is tapped,
 * and offers a long-press menu to set a photo as wallpaper or to share it. The adapter takes its
 * file names from one string array and loads them through an image cache, while the menu actions
 * resolve positions through a second array in getPhotoPath. Wallpaper requests first pass a
 * storage permission check, then either copy the asset into the public Pictures folder, register
 * it with the media store and open a "set as" chooser, or write it directly through
 * WallpaperManager. Sharing passes a URI that FileAssetProvider serves.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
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

@SuppressWarnings("unused")
public class Gallery184985 extends AndromoActivity implements ItemClickListener {
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only listens while this activity
     * exists.
     */
    private final BroadcastReceiver mWallpaperReceiver = new WallpaperReceiver();
    /**
     * Set just before a direct WallpaperManager write and cleared by the receiver after one toast,
     * so wallpaper changes made elsewhere show no message.
     */
    private boolean wallpaperPending = false;

    /**
     * Static and computed once per process; it controls both whether the menu entry appears and
     * whether the action runs.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    private static boolean shareEnabled = true;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    private static AndromoActivity.ActivityPolicy activityPolicy = new AndromoActivity.ActivityPolicy();
    
    /**
     * Computed in onCreate from the display size; it is also the thumbnail size passed to the
     * adapter.
     */
    private int columnWidth = 0;
    private int spanCount = 0;
    private int layoutMode = 1; // 0 = list mode, 1 = grid mode
    
    /**
     * Stays -1 until onCreate fills it from IndexHelper.
     */
    int initialIndex = -1;
    private int lastIndex = -1;

    /**
     * Holds one grid cell and forwards taps and long-press menus to the activity.
     */
    public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnCreateContextMenuListener {

        private ItemClickListener clickListener;
        ImageView thumbnail = null;

        /**
         * The thumbnail is made imageSize pixels square, so every cell matches the column width
         * computed in onCreate.
         */
        public PhotoViewHolder(View itemView, int imageSize, ItemClickListener clickListener) {
            super(itemView);
            this.clickListener = clickListener;
            itemView.setOnClickListener(this);
            // The context menu listener is attached only when at least one menu action is enabled,
            // so a long press never opens an empty menu.
            if (wallpaperEnabled || shareEnabled) {
                itemView.setOnCreateContextMenuListener(this);
            }

            thumbnail = itemView.findViewById(R.id.thumbnail);
            if (thumbnail != null) {
                thumbnail.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));
            }
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onItemClick(getAdapterPosition());
            }
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo data) {
            // The adapter position is passed as the item ID and the group ID selects the action (1
            // for wallpaper, 3 for share); onContextItemSelected decodes both.
            final int position = getAdapterPosition();
            menu.setHeaderTitle(R.string.photo_context_menu_title);
            if (wallpaperEnabled) {
                menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
            }
            if (shareEnabled) {
                menu.add(3, position, 0, R.string.photo_context_menu_share);
            }
        }
    }

    /**
     * Binds thumbnail views to the asset names in the photo index array.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter<PhotoViewHolder> {
        String[] photoFiles;
        Resources resources;
        int photoFilesResId = R.array.Gallery184985_photo_index_files;

        private final LayoutInflater inflater;

        private ImageCache imageCache = null;
        private int thumbnailSize;
        private ItemClickListener itemClickListener;

        public PhotoAdapter(Context ctx, int thumbnailSize, ItemClickListener itemClickListener) {
            inflater = LayoutInflater.from(ctx);
            imageCache = ImageCache.getInstance(ctx);
            resources = ctx.getResources();
            // The array is read once, so the item count is fixed for the adapter's lifetime.
            photoFiles = resources.getStringArray(photoFilesResId);
            this.thumbnailSize = thumbnailSize;
            this.itemClickListener = itemClickListener;
        }

        @Override
        public int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public void onBindViewHolder(PhotoViewHolder holder, int position) {
            if (holder != null && holder.thumbnail != null) {
                // For example, the entry "p1.jpg" gives the asset
                // "Gallery184985/gallery_0/p1.jpg".
                String assetFileName = "Gallery184985/gallery_0/" + photoFiles[position];
                ThumbnailLoader thumbnailTask = new ThumbnailLoader(holder.thumbnail, assetFileName);

                // The tag records which asset this view is waiting for. It is cleared below when
                // the cache returns a drawable at once.
                holder.thumbnail.setTag(assetFileName);

                BitmapDrawable thumbnail = imageCache.getDrawable(assetFileName, thumbnailTask);
                if (thumbnail != null) {
                    holder.thumbnail.setImageDrawable(thumbnail);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            // Every holder gets the same size and the same click listener.
            return new PhotoViewHolder(view, thumbnailSize, itemClickListener);
        }

    }

    /**
     * Receives ACTION_WALLPAPER_CHANGED and shows a toast only while a direct wallpaper write is
     * pending.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    // make a copy of the file in a directory that the default photos app can access
    // if it is copied for a wallpaper, the file will be named wallpaper; null if the copy fails
    private Uri copyAssetToPictures(int pos, boolean wallpaper) {
        String selectedPhoto = getPhotoPath(pos);

        if (selectedPhoto != "") {
            Uri uri = Uri.parse(selectedPhoto);
            String fileName = "wallpaper";
            String fileExtension = ".jpg";

            if (uri != null) {
                String lastPathSegment = uri.getLastPathSegment();
                // For example, the last segment "p1.jpg" gives ".jpg". With wallpaper true the
                // base name stays "wallpaper", so the copy is named "wallpaper.jpg".
                fileExtension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                if (!wallpaper) {
                    if (lastPathSegment != null && !"".equals(lastPathSegment)) {
                        fileName = lastPathSegment;
                    } else {
                        fileName = "image";
                        fileExtension = ".jpg";
                    }
                }
            } else {
                return null;
            }
            // set the destination path
            // if api 8 or newer this is the current public dir for pictures
            final File destDir;
            // From API 8 the system's public Pictures directory is used; older versions build the
            // same path by hand under the external storage root. Both paths end in the app's own
            // subfolder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                destDir = new File(
                        Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES), File.separator + "Home Electric Installation");
            } else {
                destDir = new File(Environment.getExternalStorageDirectory()
                        + File.separator + "Pictures" + File.separator + "Home Electric Installation");
            }
            // The result of mkdirs is ignored. If the folder cannot be created, the
            // FileOutputStream in copyStream fails and the IOException below makes this method
            // return null.
            if (!destDir.exists()) {
                // create the folder
                //noinspection ResultOfMethodCallIgnored
                destDir.mkdirs();
            }

            String destPath = destDir.getAbsolutePath();
            if (destPath != null) {
                destPath = uniqueFileName(destPath, fileName, fileExtension);
            }

            Uri dest = null;
            File destFile = null;
            if (destPath != null) {
                dest = Uri.parse(destPath);
                if (dest != null) {
                    // getPath removes the file scheme again, leaving the filesystem path to write
                    // to.
                    destFile = new File(dest.getPath());
                }
            }
            if (destFile != null) {
                try {
                    AssetFileDescriptor fd = getResources().getAssets().openFd(selectedPhoto);
                    copyStream(fd, destFile);
                    // inform system's media scanner of the new file.
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dest);
                    sendBroadcast(scanIntent);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }

            }

            // The file URI of the copy; startSetAsChooser turns it into a media store URI.
            return dest;
        }
        return null;
    }

    /**
     * Looks up the media store row whose DATA column equals the file's absolute path. If one is
     * found, its ID is appended to the images URI, so ID 42 gives ".../images/media/42". If none
     * is found but the file exists, a new row holding only the path is inserted and its URI
     * returned; otherwise the result is null. The cursor is closed in either case.
     */
    private static Uri getMediaStoreUri(Context ctx, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Uri imageUri = null;
        Cursor cursor = ctx.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
                        MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                imageUri = ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return imageUri;
    }

    // return a string of a unique file name given a base name
    private static String uniqueFileName(String dir, String fileName, String ext) {
        String filePath = fileName + ext;
        File checkFile = new File(dir, filePath);
        for (int i = 0; checkFile.exists(); i++) {
            filePath = fileName + (i + 1) + ext;
            checkFile = new File(dir, filePath);
        }
        return "file://" + dir + File.separator + filePath;
    }

    // simple file copy method
    private static void copyStream(AssetFileDescriptor source, File destination) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(source.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destination));
            // Copies in 8 KB chunks until read returns -1, writing only the i bytes actually read
            // each time. Closing the buffered output in finally flushes its last chunk to the
            // file.
            byte[] buffer = new byte[8192];
            int i;
            while ((i = in.read(buffer)) != -1) {
                out.write(buffer, 0, i);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The stack trace is printed and the exception rethrown, so the caller still sees the
            // failure.
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Reads the full photo array on every call. An empty entry gives "", which callers treat as
     * "no photo at this position"; an entry such as "p3.jpg" gives
     * "Gallery184985/gallery_0/p3.jpg".
     */
    private String getPhotoPath(int pos) {
        String[] photoPaths = getResources().getStringArray(
                R.array.Gallery184985_photo_files);
        if (!"".equals(photoPaths[pos])) return "Gallery184985/gallery_0/" + photoPaths[pos];
        else return "";
    }

    private void setAsWallpaper(int pos) {
        if (wallpaperEnabled) {
            // on newer platforms just let the os handle it
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.supportsSetAsChooser()) {
                startSetAsChooser(pos);
            } else {
                String selectedPhoto = getPhotoPath(pos);
                if (selectedPhoto != "") {
                    // Set before setStream because the change broadcast arrives after it. It is
                    // cleared on failure so a later, unrelated wallpaper change shows no toast.
                    // try-with-resources closes the asset stream either way.
                    wallpaperPending = true;
                    try (InputStream iss = getResources().getAssets().open(selectedPhoto)) {
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        wm.setStream(iss);
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    private void startSetAsChooser(int pos) {
        if (wallpaperEnabled) {
            String selectedPhoto = getPhotoPath(pos);
            if (selectedPhoto != "") {
                // wallpaperEnabled is true here, so the copy is always named with the "wallpaper"
                // base name.
                Uri fileUri = copyAssetToPictures(pos, wallpaperEnabled);
                if (fileUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                // The media store URI, rather than the file URI, is what the receiving app gets.
                Uri mediaStoreUri = getMediaStoreUri(this, new File(fileUri.getPath()));

                if (mediaStoreUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaStoreUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The grants let the chosen app read and write the image through the media
                    // store URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        // If no activity handles the chooser, the alternative setter is used when
                        // available; otherwise the same direct write as in setAsWallpaper runs.
                        startActivity(chooser);
                    } catch (ActivityNotFoundException ignore) {
                        // no activity handles the chooser, so set the wallpaper directly
                        if (WallpaperHelper.hasAlternativeSetter()) {
                            WallpaperHelper.openAlternativeSetter(this);
                        } else {
                            try {
                                if (selectedPhoto != "") {
                                    wallpaperPending = true;
                                    try (InputStream iss = getResources().getAssets().open(selectedPhoto)) {
                                        WallpaperManager wm = WallpaperManager.getInstance(this);
                                        wm.setStream(iss);
                                    } catch (IOException e) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ee) {
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(int pos) {
        Class<?> cls;
        try {
            // The detail class is found by name; if it cannot be loaded, the tap does nothing.
            cls = Class.forName("com.jallevan.HomeElectricInstallation.instalation.lifestyle.book.reference.Gallery184985_Content");
        } catch (ClassNotFoundException e) {
            return;
        }

        Intent intent = new Intent(this, cls);
        // CLEAR_TOP makes an instance of the detail activity already in the task come to the
        // front, closing the activities above it, instead of stacking a copy on top of them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The detail screen receives the tapped position under "index_position".
        intent.putExtra("index_position", pos);
        ActivityStarter.start(this, intent);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityType() {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Gallery184985_activity_title);
    }

    @Override
    protected boolean isPolicyApplied() {
        // The activity policy is checked against the "none" key.
        return activityPolicy.appliesTo(this, "none");
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void refreshAds() {
        super.refreshAds();

        // Loads the banner into the content ad container again after the base refresh.
        AdBanner.load(this, findViewById(R.id.contentAdLayout), AdSettings.AdPlacement.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private static final int PERM_NONE = 0;
    /**
     * Request code that ties a storage permission result back to a pending wallpaper action.
     */
    private static final int PERM_WALLPAPER = 2;
    int permissionRequestCode = PERM_NONE;
    /**
     * Remembers the menu position across the asynchronous permission request so
     * onRequestPermissionsResult can finish the action.
     */
    private int selectedPosition;

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item ID carries the adapter position set in onCreateContextMenu. A value of -1 is
        // passed to super, like any group other than 1 to 3.
        final int position = item.getItemId();
        if (position != -1) {
            switch (item.getGroupId()) {
                case 1: // wallpaper
                    if (wallpaperEnabled) {
                        permissionRequestCode = PERM_WALLPAPER;
                        selectedPosition = position;

                        // Storage write permission is needed because the chooser path copies the
                        // photo into public storage; if it is already granted, the wallpaper is
                        // set at once.
                        if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // show dialog to inform reason for permission request
                                DialogInterface.OnClickListener cl = new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Gallery184985.this,
                                                    new String[] {
                                                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                                                    },
                                                    permissionRequestCode);
                                        }
                                    }
                                };

                                final String msg = getString(R.string.file_save_permission_request);
                                new android.support.v7.app.AlertDialog.Builder(this).setMessage(msg)
                                        .setPositiveButton(android.R.string.ok, cl)
                                        .setNegativeButton(android.R.string.cancel, cl)
                                        .create().show();
                            } else {
                                // The answer arrives in onRequestPermissionsResult with
                                // PERM_WALLPAPER.
                                ActivityCompat.requestPermissions(this,
                                        new String[] {
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                                        },
                                        PERM_WALLPAPER);
                            }
                        } else {
                            setAsWallpaper(selectedPosition);
                        }
                    }
                    break;
                case 2:
                    break;
                case 3: // share intent
                    if (shareEnabled) {
                        Intent shareIntent;
                        if (shareEnabled) {
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("image/jpeg");
                            String selectedPhoto = getPhotoPath(position);
                            if (selectedPhoto != "") {
                                // The URI is the provider authority followed by the asset path,
                                // for example
                                // ".../FileAssetProvider/Gallery184985/gallery_0/p1.jpg".
                                // FileAssetProvider strips the leading slash from the path to get
                                // the asset name back, and the authority must match the one the
                                // provider is registered under.
                                sendIntent.putExtra(Intent.EXTRA_STREAM,
                                        Uri.parse("content://com.jallevan.HomeElectricInstallation.instalation.lifestyle.book.reference.provider.FileAssetProvider/"
                                                .concat(selectedPhoto)));
                                shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                            } else {
                                shareIntent = null;
                            }
                        } else {
                            shareIntent = null;
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            // Returning true marks the item as handled for groups 1 to 3, even when an action did
            // nothing.
            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
 
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(mWallpaperReceiver, intentFilter);

        // An index already set is kept; only the default -1 is replaced.
        if (initialIndex == -1) {
            initialIndex = IndexHelper.getIndex(this);
        }

        setActivityTitle(R.string.Gallery184985_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // compute column sizes
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // For example, on a 1000×1600 display the width is min(333, 533) = 333.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            spanCount = display.getWidth() / columnWidth;
            // 1000 / 333 = 3 in integer division, but 3 < 3.003, so the span is rounded up to 4;
            // on 1080×1920 the span is exactly 3 and stays unchanged.
            if (spanCount < (double) display.getWidth() / columnWidth) {
                spanCount++;
            }

            // The column width is shrunk so that spanCount columns fill the width exactly: 1000 /
            // 4 = 250.
            columnWidth = display.getWidth() / spanCount;

            // The list's own size never changes with its contents, so RecyclerView can skip
            // remeasuring the list on adapter changes.
            recyclerView.setHasFixedSize(true);

            // specify layout manager - grid or list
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

            // add custom dividers
            if (layoutMode == 1) {
                recyclerView.addItemDecoration(new GridDividerDecoration(this, 4));
            }

            // The thumbnail size is the column width, so square thumbnails fill each column; the
            // activity itself handles item clicks.
            adapter = new Gallery184985.PhotoAdapter(this, columnWidth, this);
            recyclerView.setAdapter(adapter);
        }

         AdBanner.load(this, 
               findViewById(R.id.contentAdLayout), AdSettings.AdPlacement.CONTENT);
    }

    PhotoAdapter adapter;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate, so the receiver is not leaked.
        unregisterReceiver(mWallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only PERM_WALLPAPER is handled here. A cancelled request gives empty arrays and a denied
        // one fails the check, and both end without action. Other codes go to super.
        switch (requestCode) {
            case PERM_WALLPAPER:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(selectedPosition);
                }
                return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() { super.onResume(); }
    
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
