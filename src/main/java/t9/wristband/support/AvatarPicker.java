/*
 * Starts the three avatar flows, camera capture, gallery pick and crop, under request codes 256,
 * 257 and 258. The public callback field is an AvatarResultHandler that maps those codes back to
 * the listener. Every launch casts context to Activity, so the picker must be built with one.
 * Results reach the listener only if the host activity passes them to callback.handleResult.
 */
package t9.wristband.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

import t9.wristband.AppConstants;
import t9.wristband.ui.activity.AvatarCutActivity;
import t9.wristband.ui.callback.IntentResultHandler;
import t9.wristband.ui.callback.PictureCallbackAdapter;

public class AvatarPicker {

	public IntentResultHandler callback = new AvatarResultHandler(this);

	private Context context;
	PictureCallbackAdapter listener;
	String avatarPath;

	public AvatarPicker(Context context, PictureCallbackAdapter listener) {
		this.context = context;
		this.listener = listener;
	}

	public void startCrop(String avatarUri, int type) {

		// The crop screen receives the source URI and type under the avatar extras, and its result
		// comes back under code 258.
		Intent intent = new Intent(context, AvatarCutActivity.class);
		intent.putExtra(AppConstants.ACCOUNT_AVATAR_URI, avatarUri);
		intent.putExtra(AppConstants.ACCOUNT_AVATAR_TYPE, type);
		((Activity) context).startActivityForResult(intent, 258);
	}

	public boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public void takePhoto() {
		// Without mounted external storage the camera is not launched and the listener is never
		// called; pickFromAlbum behaves the same way.
		if (isSdCardMounted()) {

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, 0);

			// Photos go to a T9 folder in the public Pictures directory, created on first use;
			// because the file name is fixed, each capture overwrites the previous one.
			File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "T9");
			if (!file.exists()) {
				file.mkdirs();
			}

			// avatarPath is kept on the picker because the camera writes to EXTRA_OUTPUT, and the
			// handler reads the path back from here for code 256.
			avatarPath = file.getAbsolutePath() + File.separator + "t9_avatar.jpg";
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(avatarPath)));
			((Activity) context).startActivityForResult(intent, 256);
		}
	}

	public void pickFromAlbum() {
		if (isSdCardMounted()) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			// Only JPEG images are offered by the chooser.
			intent.setType("image/jpeg");
			((Activity) context).startActivityForResult(intent, 257);
		}
	}

}
