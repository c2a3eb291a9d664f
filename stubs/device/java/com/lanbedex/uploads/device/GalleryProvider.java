// Stand-in for the device's gallery: the media store's provider (authority "media") that lists the
// photos on the device and opens each by its content URI. It holds the image files that the run puts
// there, in an in-memory SQLite table, so that a query gets the columns and the order it asks for.
package com.lanbedex.uploads.device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLConnection;

public class GalleryProvider extends ContentProvider {
    private SQLiteDatabase images;

    @Override
    public boolean onCreate() {
        images = SQLiteDatabase.create(null);
        images.execSQL("CREATE TABLE images (" + MediaStore.Images.Media._ID + " INTEGER PRIMARY KEY, "
                + MediaStore.Images.Media.DATA + " TEXT, " + MediaStore.Images.Media.DATE_TAKEN + " INTEGER, "
                + MediaStore.Images.Media.MIME_TYPE + " TEXT)");
        return true;
    }

    /** Puts the image file in the gallery, taken when it was last written. */
    public void add(File photo) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, photo.getAbsolutePath());
        values.put(MediaStore.Images.Media.DATE_TAKEN, photo.lastModified());
        values.put(MediaStore.Images.Media.MIME_TYPE, URLConnection.guessContentTypeFromName(photo.getName()));
        images.insertOrThrow("images", null, values);
    }

    /**
     * Lists the photos (content://media/external/images/media). It keeps no thumbnails or other
     * media, so Glide, finding no thumbnail, opens the photo itself.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Any other URI, thumbnails included, gets an empty cursor with the asked columns, where
        // the device's media provider answers with its own rows.
        if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
            return new MatrixCursor(projection);
        }
        return images.query("images", projection, selection, selectionArgs, null, null, sortOrder);
    }

    /** Opens the photo of a content URI such as content://media/external/images/media/1 for reading. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor photo = images.query("images", new String[] {MediaStore.Images.Media.DATA},
                MediaStore.Images.Media._ID + " = ?", new String[] {String.valueOf(ContentUris.parseId(uri))},
                null, null, null)) {
            if (!photo.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(photo.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException("nothing here asks for the type");
    }

    /**
     * Inserting throws here, whereas the device's media store takes new images by insert; photos
     * come in only through add.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("the run puts the photos here");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the gallery's photos stay as they are");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the gallery's photos stay as they are");
    }
}
