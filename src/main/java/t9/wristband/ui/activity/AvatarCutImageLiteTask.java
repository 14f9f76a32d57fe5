/*
 * Decodes the chosen image in the background, bounded by the screen's width and height, and gives
 * it to the activity's crop view. The type given at construction decides whether the string
 * argument is read as a file path or parsed as a Uri. The progress bar is shown while the decode
 * runs.
 */
package t9.wristband.ui.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import t9.library.util.BitmapUtils;
import t9.library.util.DensityUtil;

class AvatarCutImageLiteTask extends AsyncTask<String, Void, Bitmap> {

    final AvatarCutActivity activity;
    private int type;

    public AvatarCutImageLiteTask(AvatarCutActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    protected void onPreExecute() {
        activity.mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        // Only the first argument is read.
        String path = params[0];

        // The screen size is read in the background thread and passed as the decode bounds.
        int screenWidth = DensityUtil.getScreenWidth(activity);
        int screenHeight = DensityUtil.getScreenHeight(activity);

        // Stays null for any other type, and onPostExecute treats null as nothing to show.
        Bitmap bitmap = null;

        // type 256 passes a file path, type 257 a Uri string
        if (type == 256) {
            bitmap = BitmapUtils.decodePath(activity, path,
                    screenWidth, screenHeight);
        } else if (type == 257) {
            bitmap = BitmapUtils.decodeUri(activity, Uri.parse(path),
                    screenWidth, screenHeight);
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        activity.mProgressBar.setVisibility(View.INVISIBLE);
        // A null result only hides the progress bar and leaves the crop view as it was.
        if (result != null) {
            activity.mAvatarCutView.setBitmap(result);
        }
    }
}
