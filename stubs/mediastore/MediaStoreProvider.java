package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the device's media store, authority "media" (see README), registered by the start
 * and the tests. As a phone's media store does, a delete whose selection is "_data=?" deletes the
 * file at that path when a scan has indexed it; it answers no query.
 */
public class MediaStoreProvider extends ContentProvider {
    private final Set<String> indexed = new HashSet<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return "_data=?".equals(selection) && indexed.remove(selectionArgs[0])
                && new File(selectionArgs[0]).delete() ? 1 : 0;
    }

    /**
     * A scan of the file at arg (MediaStore.scanFile, which Android runs on a camera's file URI)
     * indexes it and gives back the file's own URI.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        indexed.add(arg);
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
        return out;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
