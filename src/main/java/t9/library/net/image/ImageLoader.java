package t9.library.net.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import t9.library.util.Logger;

/**
 * Shows a remote image in an ImageView: downloads on a worker, keeps a small memory cache and sets
 * the bitmap on the main thread, unless the view was handed another URL meanwhile. A null or
 * unreachable URL leaves the view as it is.
 */
public class ImageLoader {
	private static LruCache<String, Bitmap> cache;
	private static final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();
	private static final ExecutorService workers = Executors.newFixedThreadPool(3, r -> {
		Thread t = new Thread(r, "ImageLoader");
		t.setDaemon(true);
		return t;
	});

	/** Sizes the memory cache to an eighth of the app's heap. */
	public static synchronized void init(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		cache = newCache(am.getMemoryClass() * 1024 * 1024 / 8);
	}

	private static synchronized LruCache<String, Bitmap> cache() {
		if (cache == null) {
			cache = newCache(4 * 1024 * 1024);
		}
		return cache;
	}

	private static LruCache<String, Bitmap> newCache(int bytes) {
		return new LruCache<String, Bitmap>(bytes) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	public static void displayImage(String url, ImageView view) {
		display(url, view);
	}

	public static void display(final String url, final ImageView view) {
		if (view == null) {
			return;
		}
		synchronized (pending) {
			pending.put(view, url); // a later call for this view overrides a download still running
		}
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Bitmap cached = cache().get(url);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		workers.execute(() -> {
			final Bitmap bitmap = download(url);
			if (bitmap == null) {
				return;
			}
			cache().put(url, bitmap);
			new Handler(Looper.getMainLooper()).post(() -> {
				synchronized (pending) {
					if (!url.equals(pending.get(view))) {
						return;
					}
					pending.remove(view);
				}
				view.setImageBitmap(bitmap);
			});
		});
	}

	private static Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			try (InputStream in = conn.getInputStream()) {
				return BitmapFactory.decodeStream(in);
			}
		} catch (Exception e) {
			Logger.error("image " + url + " not loaded: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
