/*
 * Tests ImageCacheImpl, whose capacity is given as a fraction of the JVM's maximum memory and
 * counted in kilobytes. Each test sizes the cache to hold a chosen number of KB of 100x100
 * bitmaps.
 */
package com.cyvirel.photo.utils;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheImplTest {
    /** A 100x100 ARGB bitmap weighs 39 KB. */
    private static Bitmap bitmap() {
        return Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
    }

    private static float fractionFor(int kb) {
        // Inverts the cache's sizing: kb divided by max memory in whole KB. A cache built with
        // fractionFor(100) holds about 100 KB, which is two 39 KB bitmaps but not three.
        return kb / (float) (int) (Runtime.getRuntime().maxMemory() / 1024);
    }

    @Test
    public void evictsByKilobytesAndKeepsTheFirstBitmapOfAKey() {
        ImageCacheImpl cache = new ImageCacheImpl(fractionFor(100));
        Bitmap a = bitmap(), b = bitmap(), c = bitmap();
        cache.put("a", a);
        // A second put under an existing key does not replace the first bitmap.
        cache.put("a", b);
        assertSame(a, cache.get("a"));
        cache.put("b", b);
        // A third 39 KB entry goes past 100 KB, so "a", the oldest entry, is evicted.
        cache.put("c", c);
        assertNull(cache.get("a"));
        assertSame(c, cache.get("c"));

        // At 50 KB only one bitmap fits, so "b" goes and the more recent "c" stays.
        cache.resize(fractionFor(50));
        assertNull(cache.get("b"));
        assertSame(c, cache.get("c"));
    }

    @Test
    public void removeRecyclesAndClearEmpties() {
        ImageCacheImpl cache = new ImageCacheImpl(fractionFor(100));
        Bitmap a = bitmap();
        cache.put("a", a);
        cache.put("b", bitmap());
        cache.remove("a");
        assertNull(cache.get("a"));
        // remove also recycles the bitmap it drops.
        assertTrue(a.isRecycled());
        cache.clear();
        assertNull(cache.get("b"));
        cache.put("b", bitmap());
        // After clear, a new put under "b" is not found either.
        assertNull(cache.get("b"));
    }
}
