package com.cyvirel.photo.model;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoLocalModelTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** MediaStore's images table, in SQLite. */
    public static class MediaProvider extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("create table images (_data text, mime_type text, _size integer, date_added integer)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return db.query("images", projection, selection, args, null, null, sort);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            db.insert("images", null, values);
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    private String photo(MediaProvider media, String dir, String name, String mime, int size, long added) throws IOException {
        File file = new File(tmp.getRoot(), dir + "/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        ContentValues row = new ContentValues();
        row.put("_data", file.getPath());
        row.put("mime_type", mime);
        row.put("_size", size);
        row.put("date_added", added);
        media.insert(null, row);
        return file.getPath();
    }

    @Test
    public void largePhotosNewestFirstAndAlbumsByFolder() throws IOException {
        MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, "media");
        String old = photo(media, "Camera", "old.jpg", "image/jpeg", 20000, 1);
        String fresh = photo(media, "camera", "new.png", "image/png", 30000, 3);
        photo(media, "Shots", "small.png", "image/png", 5000, 2);
        photo(media, "Shots", "doc.gif", "image/gif", 50000, 4);
        new File(photo(media, "Gone", "gone.jpg", "image/jpeg", 20000, 5)).delete();

        PhotoLocalModel model = new PhotoLocalModel();
        List<PhotoViewObj> photos = model.getLocalPhotoList(RuntimeEnvironment.getApplication());
        assertEquals(2, photos.size());
        assertEquals(fresh, photos.get(0).getPath());
        assertEquals(old, photos.get(1).getPath());

        List<AtlasViewObj> albums = model.getAtlasViewObjList();
        assertEquals(2, albums.size());
        assertEquals("camera", albums.get(0).getName());
        assertEquals(2, albums.get(0).getData().size());
        assertEquals("Shots", albums.get(1).getName());
        assertEquals(1, albums.get(1).getData().size());
    }
}
