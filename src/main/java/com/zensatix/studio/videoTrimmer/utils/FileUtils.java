/*
 * Resolves a picked Uri to a path on disk. A file Uri gives its own path, and a content Uri whose
 * provider reports a data column gives that path. Anything else is streamed into the app cache
 * under its display name, and the path of that copy is returned; query and copy errors reach the
 * caller.
 */
package com.zensatix.studio.videoTrimmer.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The file path of a picked Uri. A content Uri without a file behind it is copied into the cache
 * folder first.
 */
public class FileUtils {
    public static String getPath(Context context, Uri uri) throws Exception {
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Name of the copy when the provider reports no display name.
        String name = "picked_file";
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (dataIndex >= 0 && cursor.getString(dataIndex) != null) {
                    return cursor.getString(dataIndex);
                }
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (nameIndex >= 0 && cursor.getString(nameIndex) != null) {
                    // getName drops any folder parts of the display name, so the copy lands
                    // directly in the cache folder.
                    name = new File(cursor.getString(nameIndex)).getName();
                }
            }
        }
        // A file already there under the same name is overwritten by the copy.
        File file = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            IOUtils.copy(in, out);
        }
        return file.getAbsolutePath();
    }
}
