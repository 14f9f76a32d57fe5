/*
 * Handles the avatar crop screen's title bar. The left button acts as back. The right button takes
 * the crop view's cropped bitmap and, if there is one, starts the compress task that saves it and
 * closes the screen.
 */
package t9.wristband.ui.activity;

import android.graphics.Bitmap;
import android.view.View;

import t9.wristband.ui.callback.DualButtonListener;

class AvatarCutTitleBarListener implements DualButtonListener {

    final AvatarCutActivity activity;

    AvatarCutTitleBarListener(AvatarCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClicked(int titleId, View view) {
        activity.onBackPressed();
    }

    @Override
    public void onRightClicked(int titleId, View view) {
        Bitmap bitmap = activity.mAvatarCutView.getCroppedBitmap();

        // With no crop, nothing happens: no task starts and the screen stays open.
        if(null!=bitmap){
            new AvatarCutImageCompressTask(activity).execute(bitmap);
        }
    }
}
