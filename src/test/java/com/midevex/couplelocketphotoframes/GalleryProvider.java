/*
 * Answers every query with a MatrixCursor of one row and one MediaStore.Images.Media.DATA column
 * holding the URI's last path segment, ignoring projection, selection and sort order. uriOf builds
 * such URIs, so code that queries DATA after a gallery pick reads back the original file path.
 * getType always reports image/jpeg, and insert, delete and update change nothing.
 */
package com.midevex.couplelocketphotoframes;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The gallery app's side of a pick in the tests: its content URI resolves to the file path that
 * the URI carries as its last segment.
 */
public class GalleryProvider extends ContentProvider {

    static final String AUTHORITY = "test.gallery";

    static Uri uriOf(String path) {
        return new Uri.Builder().scheme("content").authority(AUTHORITY).appendPath(path).build();
    }

    @Override
    public boolean onCreate() {
        // Returning true reports the provider as loaded.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        cursor.addRow(new Object[]{uri.getLastPathSegment()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Nothing is stored: insert gives no URI and delete and update report zero rows.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
