/*
 * Answers MediaStore queries, inserts and deletes from one in-memory SQLite table whose columns
 * match the MediaStore video columns the app reads.
 */
package alribex.videoplayerall;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * The host's media provider for the tests (Robolectric has none): the video table of the
 * authority "media" in SQLite, filled with rows that a test makes.
 */
public class MediaProvider extends ContentProvider {
    private SQLiteDatabase db;

    static MediaProvider register() {
        // Registered under "media", so EXTERNAL_CONTENT_URI and the ids appended to it resolve
        // here.
        return Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    @Override
    public boolean onCreate() {
        // A null path makes an in-memory database, new for each provider.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, mime_type TEXT,"
                + " date_added INTEGER, duration INTEGER, resolution TEXT, _size INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The Uri is ignored; every query reads the one table.
        return db.query("video", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Returns the given Uri with the new row id appended, for example .../video/media/1.
        return ContentUris.withAppendedId(uri, db.insert("video", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes by the id in the Uri's last segment and ignores the selection and its arguments.
        return db.delete("video", "_id=?", new String[]{uri.getLastPathSegment()});
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
