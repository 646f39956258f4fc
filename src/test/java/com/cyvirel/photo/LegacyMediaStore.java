package com.cyvirel.photo;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** MediaStore as a targetSdk-28 app sees it (Robolectric's fake refuses _data): gives rows, keeps inserts. */
public class LegacyMediaStore extends ContentProvider {
    MatrixCursor rows;
    final List<ContentValues> inserted = new ArrayList<>();

    static LegacyMediaStore install() {
        return Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
    }

    public boolean onCreate() { return true; }
    public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return rows; }
    public String getType(Uri u) { return null; }
    public Uri insert(Uri u, ContentValues v) { inserted.add(v); return u; }
    public int delete(Uri u, String s, String[] a) { return 0; }
    public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
}
