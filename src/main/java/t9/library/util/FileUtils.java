package t9.library.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes bitmaps to files in the app's cache dir (Android points java.io.tmpdir there).
 */
public class FileUtils {
	/** Returns the file's absolute path (JPEG for .jpg/.jpeg names, else PNG), or null if it can't be written. */
	public static String saveToFile(Bitmap bitmap, String fileName) {
		File file = new File(System.getProperty("java.io.tmpdir"), fileName);
		String lower = fileName.toLowerCase();
		Bitmap.CompressFormat format = lower.endsWith(".jpg") || lower.endsWith(".jpeg")
				? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(format, 100, out);
			return file.getAbsolutePath();
		} catch (IOException e) {
			Logger.error("saveToFile " + file + ": " + e);
			return null;
		}
	}
}
