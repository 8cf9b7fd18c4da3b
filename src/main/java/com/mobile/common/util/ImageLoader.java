package com.mobile.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Loads pictures (snapshots, alarm pictures, QR codes) into views with Glide, and keeps decoded
 * bitmaps in a memory cache keyed by path.
 */
public class ImageLoader {
	private static ImageLoader instance;
	private LruCache<String, Bitmap> memoryCache;

	private ImageLoader() {
		// The budget is one eighth of the maximum heap, in KB: a 256 MB heap gives 32768 KB.
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		memoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Sizes must be in KB, the same unit as the budget.
				return bitmap.getByteCount() / 1024;
			}
		};
	}

	/**
	 * Synchronized so two threads can't build two caches.
	 */
	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/**
	 * Shows the picture at path (a file path or URL) in the view, with defaultResId while it
	 * loads and when it can't be read. Files are read again each time, as they are rewritten in
	 * place.
	 */
	public void loadImage(String path, Context context, int defaultResId, ImageView imageView) {
		if (imageView == null) {
			return;
		}
		// An empty path shows the default picture without going through Glide.
		if (path == null || "".equals(path)) {
			imageView.setImageResource(defaultResId);
			return;
		}
		Glide.with(context)
				.load(path)
				.placeholder(defaultResId)
				.error(defaultResId)
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.skipMemoryCache(true)
				.into(imageView);
	}

	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		if (key == null || bitmap == null) {
			return;
		}
		// An existing entry is kept, so call removeBitmap first when the picture changed.
		if (memoryCache.get(key) == null) {
			memoryCache.put(key, bitmap);
		}
	}

	public Bitmap getBitmapFromMemCache(String key) {
		if (key == null) {
			return null;
		}
		return memoryCache.get(key);
	}

	/** Forgets the cached bitmap of a path (its file was replaced or deleted). */
	public void removeBitmap(String key) {
		if (key == null) {
			return;
		}
		memoryCache.remove(key);
	}
}
