/*
 * Compresses the cropped avatar off the UI thread and hands its saved path back to whoever
 * launched AvatarCutActivity. The progress bar shows for the length of the work. onPostExecute
 * puts the path under the same extra key the activity read its input from, sets RESULT_OK and
 * finishes the activity.
 */
package t9.wristband.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import t9.library.util.BitmapUtils;
import t9.library.util.FileUtils;

class AvatarCutImageCompressTask extends AsyncTask<Bitmap, Void, String> {

    final AvatarCutActivity activity;

    AvatarCutImageCompressTask(AvatarCutActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected String doInBackground(Bitmap... params) {
        String fileName = "t9_avatar.jpg";
        // Only the first bitmap given to execute is used, and 50 is the limit passed to
        // compressToMaxKb.
        Bitmap compressBitmap = BitmapUtils.compressToMaxKb(params[0], 50);
        // Every crop is saved under the one fixed name set above.
        return FileUtils.saveToFile(compressBitmap, fileName);
    }

    @Override
    protected void onPostExecute(String result) {
        activity.mProgressBar.setVisibility(View.INVISIBLE);

        Intent intent = new Intent();
        intent.putExtra("account_avatar_uri", result);

        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
