package api;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Finds the file behind a Uri: a file Uri's own path, or the path MediaStore keeps for a content
 * Uri.
 */
public final class FileUtils {
    /**
     * Returns null when the content query returns no row.
     */
    public static File getFile(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        // try-with-resources closes the cursor on every path, including the early return.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Only DATA is requested, so it is column 0.
                return new File(cursor.getString(0));
            }
        }
        return null;
    }
}
