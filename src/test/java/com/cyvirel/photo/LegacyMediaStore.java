/*
 * A ContentProvider registered under MediaStore.AUTHORITY. It answers queries from an in-memory
 * SQLite images table and records inserts in a list without storing them. Tests call install, seed
 * rows with add, and read inserted to see what the code under test wrote. Queries only ever see
 * the rows seeded with add.
 */
package com.cyvirel.photo;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** MediaStore's images table as a targetSdk-28 app sees it, in SQLite (Robolectric's fake refuses _data). */
public class LegacyMediaStore extends ContentProvider {
    /**
     * Created in onCreate, which setupContentProvider runs, so add works only on an instance
     * returned by install.
     */
    private SQLiteDatabase db;
    /**
     * Each ContentValues passed to insert, in call order, kept as given.
     */
    public final List<ContentValues> inserted = new ArrayList<>();

    public static LegacyMediaStore install() {
        return Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
    }

    /** A row as the gallery would hold it for the file. */
    public void add(String path, String mime, int size, long added) {
        ContentValues row = new ContentValues();
        row.put("_data", path);
        row.put("mime_type", mime);
        row.put("_size", size);
        row.put("date_added", added);
        db.insert("images", null, row);
    }

    public boolean onCreate() {
        // Passing null creates an in-memory database that holds no file on disk.
        db = SQLiteDatabase.create(null);
        db.execSQL("create table images (_data text, mime_type text, _size integer, date_added integer)");
        return true;
    }

    /**
     * Every uri reads the same images table, with projection, selection, arguments and sort order
     * passed straight through and no grouping.
     */
    public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return db.query("images", p, s, a, null, null, o); }
    public String getType(Uri u) { return null; }
    /**
     * Returns the given uri unchanged. The values are only recorded, so a later query does not
     * find them.
     */
    public Uri insert(Uri u, ContentValues v) { inserted.add(v); return u; }
    /**
     * Delete and update change nothing and report zero affected rows.
     */
    public int delete(Uri u, String s, String[] a) { return 0; }
    public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
}
