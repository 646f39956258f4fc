/*
 * Tests that PhotoLocalModel reads image rows through LegacyMediaStore, then filters, orders and
 * groups them into a photo list and albums. Every row is backed by a real file in a temporary
 * folder, so deleting a file leaves its row pointing at nothing.
 */
package com.cyvirel.photo.model;

import static org.junit.Assert.assertEquals;


import com.cyvirel.photo.LegacyMediaStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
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

    /**
     * Writes size zero bytes so the file's length matches the _size column, and returns the path
     * for later comparison.
     */
    private String photo(LegacyMediaStore media, String dir, String name, String mime, int size, long added) throws IOException {
        File file = new File(tmp.getRoot(), dir + "/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        media.add(file.getPath(), mime, size, added);
        return file.getPath();
    }

    @Test
    public void largePhotosNewestFirstAndAlbumsByFolder() throws IOException {
        LegacyMediaStore media = LegacyMediaStore.install();
        // Five rows: old jpeg (20000 bytes, added 1), new png (30000, added 3), small png (5000),
        // gif (50000), and a jpeg whose file is deleted. Only old and fresh reach the photo list.
        String old = photo(media, "Camera", "old.jpg", "image/jpeg", 20000, 1);
        String fresh = photo(media, "camera", "new.png", "image/png", 30000, 3);
        photo(media, "Shots", "small.png", "image/png", 5000, 2);
        photo(media, "Shots", "doc.gif", "image/gif", 50000, 4);
        new File(photo(media, "Gone", "gone.jpg", "image/jpeg", 20000, 5)).delete();

        PhotoLocalModel model = new PhotoLocalModel();
        List<PhotoViewObj> photos = model.getLocalPhotoList(RuntimeEnvironment.getApplication());
        assertEquals(2, photos.size());
        // Ordered by date_added, newest first: fresh (added 3) comes before old (added 1).
        assertEquals(fresh, photos.get(0).getPath());
        assertEquals(old, photos.get(1).getPath());

        List<AtlasViewObj> albums = model.getAtlasViewObjList();
        assertEquals(2, albums.size());
        // The Camera and camera folders form one album named camera, holding both of their photos.
        assertEquals("camera", albums.get(0).getName());
        assertEquals(2, albums.get(0).getData().size());
        assertEquals("Shots", albums.get(1).getName());
        assertEquals(1, albums.get(1).getData().size());
    }
}
