/*
 * Serves the app's bundled asset files to other apps through content URIs. The URI path, minus its
 * leading slash, is used as an asset name: openAssetFile and openTypedAssetFile return a
 * descriptor for that asset, and query returns a one-row cursor with its name, size and type. The
 * AssetManager is fetched in onCreate and reused by every lookup. Insert, update and delete change
 * nothing, and every type is reported as JPEG.
 */
package com.jallevan.HomeElectricInstallation.instalation.lifestyle.book.reference;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    /**
     * Set in onCreate, which the platform runs before any query or open call, so every lookup here
     * can use it directly.
     */
    private AssetManager assets;


    // helper method to generate a message for the ContentProvider-Exception if the file could not be accessed
    private static String unableToOpenMessage(Uri uri) {
        // Formats a string resource with the URI; it is the message of every FileNotFoundException
        // thrown below.
        return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }


    // methods to be overridden for the purpose of this class

    @Override
    public boolean onCreate() {
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public String getType(final Uri uri) {
        // TODO figure out if this can be expanded to all image types
        return "image/jpeg";
    }

    @Override
    public AssetFileDescriptor openAssetFile(final Uri uri, final String mode) throws FileNotFoundException {
        // For example, the path "/Gallery184985/gallery_0/p1.jpg" becomes
        // "Gallery184985/gallery_0/p1.jpg", which is relative to the assets root as openFd
        // expects.
        final String filename = uri.getPath().substring(1);
        if (filename == null) {
            throw new FileNotFoundException(FileAssetProvider.unableToOpenMessage(uri));
        } else {
            try {
                // openFd fails with an IOException for an asset it cannot open as a descriptor,
                // such as one stored compressed; this is turned into FileNotFoundException, the
                // only checked exception this method may throw.
                return assets.openFd(filename);
            } catch (IOException e) {
                throw new FileNotFoundException(FileAssetProvider.unableToOpenMessage(uri));
            }
        }
    }

    @Override
    public ParcelFileDescriptor openFile(final Uri uri, final String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(final Uri uri, final String mimeTypeFilter,
                                                  final Bundle opts) throws FileNotFoundException {
        // Uses the same path-to-asset rule as openAssetFile; the MIME filter and options are not
        // consulted.
        final String filename = uri.getPath().substring(1);
        if (filename == null) {
            throw new FileNotFoundException(FileAssetProvider.unableToOpenMessage(uri));
        } else {
            try {
                return assets.openFd(filename);
            } catch (IOException e) {
                throw new FileNotFoundException(FileAssetProvider.unableToOpenMessage(uri));
            }
        }
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        return null;
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection,
                      final String[] selectionArgs) {
        return 0;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection,
                        final String[] selectionArgs, final String sortOrder) {
        final String filename = uri.getPath().substring(1);
        // A length of 0 marks a size that could not be read and selects the column layout without
        // _size.
        long length = 0;
        if (filename != null) {
            try {
                final AssetFileDescriptor afd = assets.openFd(filename);
                if (afd != null) {
                    length = afd.getLength();
                    // Only the length is needed, so the descriptor is closed at once.
                    afd.close();
                }
            } catch (IOException ignored) { }
        }

        // For example, a 5000-byte asset gives the columns _display_name, _size, mime_type and
        // _data with the row [p1.jpg, 5000, image/jpeg, p1.jpg]; an asset that cannot be opened
        // gives the same columns and row without _size.
        final String[] columns = (length == 0 ? new String[]{ "_display_name", "mime_type", "_data" }
                : new String[]{ "_display_name", "_size", "mime_type", "_data" });
        final MatrixCursor cursor = new MatrixCursor(columns);
        // TODO figure out if this can be expanded to all image types
        final Object[] values = (length == 0 ? new Object[]{ uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() }
                : new Object[]{ uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment() });
        cursor.addRow(values);
        return cursor;
    }
}
