/*
 * Tests the save and download paths of ImageUtils against Robolectric's external storage, a
 * LegacyMediaStore provider that records gallery inserts, and a local HTTP server. Results are
 * read from the toasts ImageUtils shows, counted in order, because the saves report back that way.
 */
package com.cyvirel.photo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.bumptech.glide.Glide;
import com.cyvirel.photo.utils.ImageUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {
    /**
     * Robolectric's external storage root, where test files are written and read.
     */
    private final File dir = Environment.getExternalStorageDirectory();

    @After
    public void tearDown() {
        // Resets Glide's process-wide state so one test's requests or caches do not carry into the
        // next.
        Glide.tearDown();
    }

    /** Idles the main looper until the count-th toast, gives its text. */
    private static String toast(int count) throws InterruptedException {
        // Polls up to 500 times with 10 ms sleeps, about five seconds, because saving can finish
        // off the main thread and post its toast later. If the count is never reached, the latest
        // toast is returned anyway, and the caller's assertion then fails on the text.
        for (int i = 0; i < 500 && ShadowToast.shownToastCount() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void savesBitmapAndCopiesFileIntoTheGallery() throws Exception {
        // Installed before saving so the gallery inserts land in media.inserted.
        LegacyMediaStore media = LegacyMediaStore.install();
        File saved = new File(dir, "saved.jpg");
        ImageUtils.getInstance().saveImageToMedia(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), saved);
        assertEquals("保存成功", toast(1));
        assertTrue(saved.length() > 0);
        File copy = new File(dir, "copy.jpg");
        ImageUtils.getInstance().saveImageToMedia(saved, copy);
        assertEquals("保存成功", toast(2));
        assertArrayEquals(Files.readAllBytes(saved.toPath()), Files.readAllBytes(copy.toPath()));
        // The second recorded insert belongs to the file copy, and its DATA column holds the
        // copy's path.
        assertEquals(copy.getPath(), media.inserted.get(1).get(MediaStore.MediaColumns.DATA));

        // A missing source file gives the failure toast, which is the third toast in this test.
        ImageUtils.getInstance().saveImageToMedia(new File(dir, "missing.jpg"), new File(dir, "none.jpg"));
        assertEquals("保存失败", toast(3));
    }

    @Test
    public void downloadSavesTheServedFileIntoDcim() throws Exception {
        final byte[] body = "not really a png".getBytes();
        // Port 0 lets the system pick a free port, which is read back from getAddress to build the
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.png", exchange -> {
            // The body is not real PNG data, so matching bytes show the download was stored
            // unchanged rather than decoded and re-encoded.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        LegacyMediaStore.install();
        try {
            File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            // Creates DCIM first so the download has a folder to write into, and listFiles returns
            // an array.
            dcim.mkdirs();
            ImageUtils.getInstance().downloadImageUseGlide(RuntimeEnvironment.getApplication(),
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/a.png");
            assertEquals("保存成功", toast(1));
            File[] files = dcim.listFiles();
            assertTrue(files[0].getName().endsWith(".png"));
            assertArrayEquals(body, Files.readAllBytes(files[0].toPath()));
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            server.stop(0);
        }
    }
}
