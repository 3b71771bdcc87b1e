package com.evvono.iviews.views;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.LruCache;

import com.evvono.iviews.util.MyThreadPool;

/**
 * Loads grid thumbnails of photos and videos off the main thread and keeps them in a memory
 * cache. The callback runs on the main thread with the path as its tag.
 */
public class NativeImageLoader {
    private static final NativeImageLoader INSTANCE = new NativeImageLoader();
    private final LruCache<String, Bitmap> memoryCache;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public enum LOAD_TYPE {
        IMAGE,
        VIDEO
    }

    public interface NativeImageCallBack {
        void onImageLoader(Bitmap bitmap, String path);
    }

    private NativeImageLoader() {
        // An eighth of the heap, counted in KB.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public static NativeImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the cached thumbnail, or null after starting to decode it; the callback then gets
     * it. The photo is scaled down to about the given size (0,0 keeps it whole).
     */
    public Bitmap loadNativeImage(LOAD_TYPE type, String path, Point point, NativeImageCallBack callBack) {
        Bitmap bitmap = memoryCache.get(path);
        if (bitmap != null) {
            return bitmap;
        }
        MyThreadPool.THREAD_POOL_EXECUTOR.execute(() -> {
            Bitmap thumbnail;
            if (type == LOAD_TYPE.VIDEO) {
                thumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
            } else {
                thumbnail = decodeThumbBitmap(path, point.x, point.y);
            }
            if (thumbnail != null) {
                memoryCache.put(path, thumbnail);
            }
            mainHandler.post(() -> callBack.onImageLoader(thumbnail, path));
        });
        return null;
    }

    private Bitmap decodeThumbBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (width > 0 && height > 0
                && options.outWidth / (sampleSize * 2) >= width
                && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
