/*
 * Static helpers that decode images from a content Uri or a file path, scaled toward a maximum
 * size, re-encode a bitmap as JPEG until it fits a kilobyte limit, and turn drawables into JPEG
 * bytes. Both decode methods read the bounds first, pick a sample size with computeSampleSize,
 * then decode again.
 */
package t9.library.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
	public static int computeSampleSize(BitmapFactory.Options options, int reqWidth,
			int reqHeight) {
		int sampleSize = 1;
		int outHeight = options.outHeight;
		int outWidth = options.outWidth;
		// Returns 1 when the image already fits; otherwise it returns the smaller of the two
		// rounded ratios. For example, 4000x3000 scaled to 1000x1000 gives ratios 4 and 3, so 3.
		if (outHeight > reqHeight || outWidth > reqWidth) {
			final int heightRatio = Math.round((float) outHeight
					/ (float) reqHeight);
			final int widthRatio = Math
					.round((float) outWidth / (float) reqWidth);
			sampleSize = (heightRatio < widthRatio) ? heightRatio : widthRatio;
		}
		return sampleSize;
	}

	public static Bitmap decodeUri(Context context, Uri uri, int maxWidth,
			int maxHeight) {
		if (!TextUtils.isEmpty(uri.toString())) {
			// Two streams, because the first decode consumes the first one; both are closed after.
			try (InputStream bounds = context.getContentResolver().openInputStream(uri);
					InputStream pixels = context.getContentResolver().openInputStream(uri)) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The bounds-only pass fills outWidth and outHeight without allocating pixels, and
				// computeSampleSize needs those values.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(bounds,
						new Rect(), options);
				options.inSampleSize = computeSampleSize(options, maxWidth, maxHeight);
				options.inJustDecodeBounds = false;
				return BitmapFactory.decodeStream(pixels, new Rect(), options);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Reached for an empty Uri string, or when opening or reading a stream throws IOException.
		return null;
	}

	public static Bitmap decodePath(Context context, String path,
			int maxWidth, int maxHeight) {
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(path.toString())) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			options.inSampleSize = computeSampleSize(options, maxWidth, maxHeight);
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(path, options);
		}
		return bitmap;
	}

	public static Bitmap compressToMaxKb(Bitmap bitmap, int max) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
		int size = output.toByteArray().length / 1024;
		// Steps quality through 100, 90 and so on down to 10, stopping once the size in whole
		// kilobytes (bytes / 1024, truncated) is at most max.
		while (size > max && quality > 10) {
			output.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
			size = output.toByteArray().length / 1024;
		}
		// The input bitmap is recycled here, so callers must not use it afterwards; the result is
		// a new bitmap decoded from the last JPEG written.
		if (!bitmap.isRecycled()) {
			bitmap.recycle();
		}
		byte[] bytes = output.toByteArray();
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		// Requires a BitmapDrawable; any other Drawable type fails this cast.
		return ((BitmapDrawable) drawable).getBitmap();
	}

	public static byte[] bitmapToBytes(Bitmap bitmap) {
		if (bitmap != null) {
			ByteArrayOutputStream outstr = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstr);
			return outstr.toByteArray();
		}
		return null;
	}

	public static byte[] drawableToBytes(Drawable drawable) {
		return bitmapToBytes(drawableToBitmap(drawable));
	}
}
