/*
 * Keeps Bitmaps in an LruCache whose budget is a share of the runtime's maximum heap; the budget
 * and the entry sizes are both counted in KB.
 */
package com.cyvirel.photo.utils;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

public class ImageCacheImpl implements ImageCache {

    /**
     * 保存当前占总分配内存的份额
     */
    private float present;
    private LruCache<String, Bitmap> imageCache;
    /**
     * 保存运行时最大内存
     */
    private int maxMemory;
    private int cacheSize;

    /**
     * @param present 占用运行时内存(maxMemory)的相对大小
     */
    public ImageCacheImpl(float present) {
        this.present = present;
        // With a 256 MB heap, maxMemory is 262144 KB, and present 0.125 gives a cacheSize of 32768
        // KB.
        maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        cacheSize = (int) (maxMemory * present);
        imageCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // A 100x100 ARGB_8888 bitmap has 400 row bytes, so it counts as 40000/1024 = 39 KB
                // after integer division.
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }

        };
    }

    /**
     * 通过key获取缓存
     *
     * @param key
     * @return
     */
    public Bitmap get(String key) {
        if (imageCache != null) {
            return imageCache.get(key);
        }
        return null;
    }

    /**
     * 添加缓存
     *
     * @param key
     * @param bitmap
     */
    public void put(String key, Bitmap bitmap) {
        // An existing key is never overwritten; the lookup also marks it recently used.
        if (imageCache != null && imageCache.get(key) == null && key != null && bitmap != null) {
            imageCache.put(key, bitmap);
        }
    }

    /**
     * 设置缓存新占用内存空间大小
     *
     * @param present 新占用的内存比例
     */
    public void resize(float present) {
        this.present = present;
        if (imageCache != null) {
            imageCache.resize((int) (maxMemory * present));
        }
    }

    public float getPresent() {
        return present;
    }

    /**
     * 清除缓存
     */
    public void clear() {
        if (imageCache != null) {
            if (imageCache.size() > 0)
                imageCache.trimToSize(-1);
            imageCache = null;
        }
    }

    public void remove(String key) {
        if (key != null && imageCache != null) {
            Bitmap bitmap = imageCache.remove(key);
            if (bitmap != null) {
                // Only explicit removal recycles the bitmap, because entryRemoved is not
                // overridden and evicted bitmaps are not recycled.
                bitmap.recycle();
            }
        }
    }
}
