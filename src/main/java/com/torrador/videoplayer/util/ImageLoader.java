/*
 * Loads images from URLs on a pool of three threads and keeps each decoded bitmap in memory by
 * URL. A synchronized map records the URL each ImageView last asked for. A download is skipped,
 * and its result is not set, when that entry has changed since the request. This keeps recycled
 * list rows from flashing another channel's logo. Bitmaps are set on the main looper through a
 * Handler.
 */
package com.torrador.videoplayer.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads logo images off the UI thread and sets them on the UI thread, keeping each decoded
 * bitmap in memory by URL. A recycled view shows only the image last asked for it.
 */
public class ImageLoader {

	private static String tagAppClass = "ImageLoader";
	private static ImageLoader instance = null;

	/**
	 * Entries are never removed here, so every decoded bitmap stays for the life of the singleton.
	 */
	private final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * Weak keys let views that are no longer referenced drop out of the map without explicit
	 * removal.
	 */
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ExecutorService executorService = Executors.newFixedThreadPool(3);
	private final Handler uiHandler;

	private ImageLoader(Context context) {
		// The context is not kept; only the main looper is needed to post results.
		uiHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Synchronized so two first calls on different threads cannot create two instances.
	 */
	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context);
		}
		return instance;
	}

	/**
	 * Shows the cached bitmap at once; otherwise clears the view and queues the download. A null
	 * or empty URL loads nothing.
	 */
	public void DisplayImage(String url, ImageView imageView) {
		// Recorded before anything else, so any earlier pending load for this view sees a
		// different URL and gives up. A null URL is stored as "", which no load's URL equals.
		imageViews.put(imageView, url == null ? "" : url);
		Bitmap bitmap = (url == null) ? null : memoryCache.get(url);
		// Setting null when nothing is cached clears the view's old image at once.
		imageView.setImageBitmap(bitmap);
		if (bitmap == null && url != null && !url.isEmpty()) {
			// Two requests for the same URL that is not yet cached each download it; the cache is
			// filled by whichever finishes.
			executorService.submit(new PhotoLoader(url, imageView));
		}
	}

	private class PhotoLoader implements Runnable {
		private final String url;
		private final ImageView imageView;

		PhotoLoader(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		public void run() {
			// The check runs before the download, so a view that has moved on to another URL costs
			// no network work.
			if (!url.equals(imageViews.get(imageView))) {
				return;
			}
			final Bitmap bitmap;
			try (InputStream in = new URL(url).openStream()) {
				bitmap = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				Log.i(tagAppClass, "PhotoLoader::run():: failed for " + url + " " + e);
				return;
			}
			// decodeStream returns null for data it cannot decode; nothing is cached then.
			if (bitmap == null) {
				return;
			}
			// Cached even if the view has moved on, so the next request for this URL is served at
			// once.
			memoryCache.put(url, bitmap);
			// ImageViews may only be touched on the main thread, so the bitmap is handed to the UI
			// handler.
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					// The row may have been recycled for another channel meanwhile.
					if (url.equals(imageViews.get(imageView))) {
						imageView.setImageBitmap(bitmap);
					}
				}
			});
		}
	}
}
