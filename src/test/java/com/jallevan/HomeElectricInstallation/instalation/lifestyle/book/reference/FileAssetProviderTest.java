/*
 * Reads a gallery photo back through the app's content provider by content URI. It checks the
 * plain and typed open calls, the MIME type, and the one-row metadata cursor, plus the behaviour
 * for a missing asset.
 */
package com.jallevan.HomeElectricInstallation.instalation.lifestyle.book.reference;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;

import java.io.FileNotFoundException;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The asset provider serves a shared photo to another app. */
public class FileAssetProviderTest extends GalleryTestBase {
    /**
     * The provider's authority. The asset path follows the final slash, so appending PHOTO_1
     * addresses that asset.
     */
    private static final String AUTHORITY =
            "content://com.jallevan.HomeElectricInstallation.instalation.lifestyle.book.reference.provider.FileAssetProvider/";

    @Test
    public void servesThePhotosBytesNameSizeAndType() throws Exception {
        ContentResolver resolver = app.getContentResolver();
        Uri uri = Uri.parse(AUTHORITY + PHOTO_1);
        byte[] photo = asset(PHOTO_1);

        // The plain open and the typed open must both return the asset's exact bytes.
        assertArrayEquals(photo, read(resolver.openAssetFileDescriptor(uri, "r").createInputStream()));
        assertArrayEquals(photo, read(resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream()));
        assertEquals("image/jpeg", resolver.getType(uri));
        try (Cursor row = resolver.query(uri, null, null, null, null)) {
            // Column order is fixed, and _data carries the bare file name rather than a path.
            assertArrayEquals(new String[]{"_display_name", "_size", "mime_type", "_data"}, row.getColumnNames());
            assertTrue(row.moveToFirst());
            assertEquals("photo1.jpg", row.getString(0));
            assertEquals(photo.length, row.getLong(1));
            assertEquals("image/jpeg", row.getString(2));
            assertEquals("photo1.jpg", row.getString(3));
        }
    }

    @Test
    public void aMissingAssetIsNotFoundAndHasNoSize() {
        // Same path layout as a real photo, but naming a file that does not exist.
        Uri uri = Uri.parse(AUTHORITY + "Gallery184985/gallery_0/missing.jpg");
        try {
            app.getContentResolver().openAssetFileDescriptor(uri, "r");
            fail();
        } catch (FileNotFoundException e) {
            // The exception message must match exactly, with the full URI.
            assertEquals("Unable to open file: " + uri, e.getMessage());
        }
        try (Cursor row = app.getContentResolver().query(uri, null, null, null, null)) {
            // A query for a missing asset still returns a cursor, but one without a _size column.
            assertFalse(row.getColumnIndex("_size") >= 0);
        }
    }
}
