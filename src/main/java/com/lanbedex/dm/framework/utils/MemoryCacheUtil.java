/*
 * Keeps decoded Bitmaps in a process-wide least-recently-used map keyed by string and sized by
 * memory rather than by entry count. getInstance builds the single instance on first use, and its
 * constructor sets the budget to one eighth of the VM's maximum heap. Callers put and fetch
 * bitmaps by key, and when an insert pushes the total past the budget the cache evicts the least
 * recently used entries. A second getter re-encodes a cached bitmap and decodes it at a requested
 * size through BaseImageUtil.
 */
package com.lanbedex.dm.framework.utils;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

/**
 * A class that handles the caching of Bitmap files in memory to reduce 'cache misses'.
 */
public final class MemoryCacheUtil {

    private static final String TAG = "MemoryCacheUtil";
    private static final int KILOBYTE = 1024;
    private static final int MEMORY_FRACTION_ALLOWED = 8;
    private static MemoryCacheUtil instance;

    private volatile LruCache<String, Bitmap> memoryCache;

    private MemoryCacheUtil() {
        this.init();
    }

    public static MemoryCacheUtil getInstance() {
        if (instance == null) {
            instance = new MemoryCacheUtil();
        }
        return instance;
    }

    /**
     * Budget example: a 256 MB maximum heap is 262144 KB, and dividing by 8 gives a 32768 KB
     * cache. sizeOf must report the same unit, kilobytes, or the budget and the entry sizes would
     * not compare.
     */
    private void init() {
        // Get the maximum memory available in kilobytes
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / KILOBYTE);

        // Use a fraction of the memory for the cache
        final int memoryCacheSize = maxMemory / MEMORY_FRACTION_ALLOWED;

        // Create an in-memory cache by overriding the sizeOf method of LruCache<K,V> and calculating
        // the cached image sizes in kilobytes, rather than number of items cached
        this.memoryCache = new LruCache<String, Bitmap>(memoryCacheSize) {
            @Override
            protected int sizeOf(final String key, final Bitmap value) {
                // Entry cost in kilobytes, rounded down. For example, a 1000 by 1000 bitmap with
                // 4000 bytes per row costs 4000000 / 1024 = 3906.
                return value.getRowBytes() * value.getHeight() / KILOBYTE;
            }
        };

    }

    /**
     * Get the total size of the memory cache allocated to the application.
     *
     * @return the total size of the memory cache allocated to the application
     */
    public int getTotalSize() {
        // LruCache.size() is the sum of sizeOf over the entries held now, so this reports the
        // kilobytes in use, not the budget.
        return this.memoryCache.size();
    }

    /**
     * Adds the given <code>Bitmap</code> to the in memory cache.
     *
     * @param key        the key used to retrieve the <code>Bitmap</code>
     * @param bitmapFile the <code>Bitmap</code> file to cache
     */
    public void addBitmapToMemoryCache(final String key, final Bitmap bitmapFile) {
        // A null key or bitmap is logged and dropped instead of being passed to the cache. Putting
        // an existing key replaces its bitmap.
        if (key == null) {
            LogUtil.error(TAG, "Key null");
        } else if (bitmapFile == null) {
            LogUtil.error(TAG, "Bitmap null");
        } else {
            this.memoryCache.put(key, bitmapFile);
        }

    }

    /**
     * Retrieve a <code>Bitmap</code> from the in-memory cache.
     *
     * @param key the key of the <code>Bitmap</code> to retrieve
     * @return the retrieved <code>Bitmap</code>
     */
    public Bitmap getBitmapFromMemoryCache(final String key) {
        if (key == null) {
            return null;
        }
        return this.memoryCache.get(key);
    }

    /**
     * Retrieve a scaled <code>Bitmap</code> from the in-memory cache.
     *
     * @param key       the key of the <code>Bitmap</code> to retrieve
     * @param desHeight desired height
     * @param desWidth  desired width
     *
     * @return the scaled retrieved <code>Bitmap</code>
     */
    public Bitmap getBitmapFromMemoryCache(final String key, final int desHeight,
            final int desWidth) {
        Bitmap cachedBitmap = this.getBitmapFromMemoryCache(key);
        if (cachedBitmap == null) {
            return null;
        }
        byte[] imageBytes = BaseImageUtil.getByteArrayFromBitmap(cachedBitmap);
        // desWidth is passed before desHeight here. The scaled result is returned to the caller
        // and is not put back into the cache.
        return BaseImageUtil.getBitmapFromBytes(imageBytes, desWidth, desHeight);
    }

    /**
     * Remove a <code>Bitmap</code> from the in-memory cache.
     *
     * @param key the key of the <code>Bitmap</code> to retrieve
     */
    public void removeBitmapFromMemoryCache(final String key) {
        this.memoryCache.remove(key);
    }

    /**
     * Clear <code>Bitmap</code>'s from the in-memory cache.
     */
    public void clearMemoryCache() {
        this.memoryCache.evictAll();
    }

}
