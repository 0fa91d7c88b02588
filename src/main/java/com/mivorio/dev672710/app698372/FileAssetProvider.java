/*
 * Content provider that serves files from the app's assets by URI path and reports them as
 * image/jpeg. query returns a one-row cursor with name, MIME type and data columns, and adds a
 * size column only when the asset's length is read as nonzero. openAssetFile and
 * openTypedAssetFile return the asset descriptor, turning open failures into FileNotFoundException
 * with a localized message. Insert, delete and update change nothing, and openFile returns null.
 */
package com.mivorio.dev672710.app698372;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    /**
     * Set in onCreate and used by every lookup.
     */
    private AssetManager assetManager;

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String path = uri.getPath();
        // Drops the leading slash to form the asset path: a URI path "/images/a.jpg" becomes
        // "images/a.jpg".
        path = path.substring(1);
        long fileSize = 0;
        if(path != null) {
            try {
                // openFd opens only assets stored uncompressed; a compressed or missing asset
                // throws, and fileSize stays 0.
                AssetFileDescriptor afd = assetManager.openFd(path);
                if (null != afd) {
                    fileSize = afd.getLength();
                    try {
                        afd.close();
                    } catch (IOException e) {
                        // the size is already known
                    }
                }
            } catch (IOException e) {
                // size stays unknown
            }
        }

        String columnNames[];

        // Zero stands for an unknown size, so the SIZE column is left out rather than reported as
        // 0.
        if( fileSize == 0L){
            columnNames = new String[]{
                    OpenableColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA
            };
        }
        else {
            columnNames = new String[]{
                    OpenableColumns.DISPLAY_NAME,
                    OpenableColumns.SIZE,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA
            };
        }
        MatrixCursor cursor = new MatrixCursor(columnNames);
        if (fileSize == 0L) {
            // Both the name and DATA hold only the last segment, for example "a.jpg" for
            // "images/a.jpg".
            cursor.addRow(new Object[] {uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            cursor.addRow(new Object[] {uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment()});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Fixed, whatever asset the URI names.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Reads go through the overridden openAssetFile, which does not call this method.
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String path = uri.getPath();
        path = path.substring(1);
        if(path != null) {
            try {
                // The descriptor gives the asset's offset and length inside the APK file.
                return assetManager.openFd(path);
            } catch (IOException e) { throw new FileNotFoundException(buildErrorMessage(uri)); }
        }
        else {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String path = uri.getPath();
        path = path.substring(1);
        if(path != null) {
            try {
                return assetManager.openFd(path);
            } catch (IOException e) { throw new FileNotFoundException(buildErrorMessage(uri)); }
        }
        else {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    private static String buildErrorMessage(Uri uri) {
        // Gets the message through the application instance because this method is static, with
        // the URI filled into the unable_to_open_file format string.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }
}
