/*
 * Dispatches activity results for the picker's request codes to its listener: 256 passes the saved
 * photo path, 257 the picked content URI, and 258 a bitmap decoded from the file path the crop
 * screen returns.
 */
package t9.wristband.support;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import t9.wristband.AppConstants;
import t9.wristband.ui.callback.IntentResultHandler;

class AvatarResultHandler implements IntentResultHandler {

	/* default */final AvatarPicker owner;

	AvatarResultHandler(AvatarPicker owner) {
		this.owner = owner;
	}

	@Override
	public void handleResult(int requestCode, Intent data) {
		// The camera case ignores data and runs even when it is null. The album and crop cases are
		// skipped when data is null, and any other code is ignored. decodeFile can hand onPicCut a
		// null bitmap.
		if (requestCode == 256) {
			owner.listener.onPicComplete(owner.avatarPath);
		} else if (requestCode == 257 && data != null) {
			Uri uri = data.getData();
			owner.listener.onAlbumComplete(uri);
		} else if (requestCode == 258 && data != null) {
			Bitmap bitmap = BitmapFactory.decodeFile(data.getStringExtra(AppConstants.ACCOUNT_AVATAR_URI));
			owner.listener.onPicCut(bitmap);

		}
	}

}
