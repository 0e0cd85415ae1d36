/*
 * Stand-in for the device's media provider (MediaStore, authority "media"), which the Robolectric
 * host lacks: insert() places a file under the external storage directory at RELATIVE_PATH and
 * DISPLAY_NAME, openFile() opens it, query() answers its _data path, delete() removes it.
 * The host registers it, e.g. Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
 */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

public class MediaStoreProvider extends ContentProvider {
    private final Map<Long, File> files = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String folder = values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
        File dir = new File(Environment.getExternalStorageDirectory(), folder == null ? Environment.DIRECTORY_PICTURES : folder);
        dir.mkdirs();
        long id = files.size() + 1;
        files.put(id, new File(dir, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)));
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = files.get(ContentUris.parseId(uri));
        if (file == null) throw new FileNotFoundException(uri.toString());
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
        File file = files.get(ContentUris.parseId(uri));
        if (file != null) cursor.addRow(new Object[]{file.getPath()});
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        File file = files.remove(ContentUris.parseId(uri));
        return file != null && file.delete() ? 1 : 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }
}
