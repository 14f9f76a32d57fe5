/*
 * Starts an outside player for the detail screen's video. The click builds an ACTION_VIEW intent.
 * Its MIME type is fixed for the .mp4, .3gp, .mov and .wmv endings, which are matched without
 * regard to case; any other type is looked up from the URL's extension through MimeTypeMap. If no
 * installed app accepts the intent, an error notice appears under the title.
 */
package t9.wristband.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;

import t9.wristband.R;

class ExpertsVideoDetailClickListener implements View.OnClickListener {

    final ExpertsVideoDetailActivity activity;

    ExpertsVideoDetailClickListener(ExpertsVideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only the play button is handled; any other id skips the switch and does nothing.
        switch (view.getId()) {
            case R.id.experts_video_detail_play_btn:

                String videoUrl = activity.video.getVideoUrl();
                Intent intent = new Intent(Intent.ACTION_VIEW);

                // Example: a URL ending in "Clip.MP4" is lower-cased before the check, so it
                // matches here and gets video/mp4.
                if (videoUrl.toLowerCase().endsWith(".mp4")) {
                    intent.setDataAndType(Uri.parse(videoUrl), "video/mp4");
                } else if (videoUrl.toLowerCase().endsWith(".3gp")) {
                    intent.setDataAndType(Uri.parse(videoUrl), "video/3gpp");
                } else if (videoUrl.toLowerCase().endsWith(".mov")) {
                    intent.setDataAndType(Uri.parse(videoUrl), "video/quicktime");
                } else if (videoUrl.toLowerCase().endsWith(".wmv")) {
                    intent.setDataAndType(Uri.parse(videoUrl), "video/x-ms-wmv");
                } else {
                    // Example: a URL ending in .mkv takes this branch. An extension the platform
                    // table does not know gives a null type.
                    String extension = MimeTypeMap.getFileExtensionFromUrl(videoUrl);

                    String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    intent.setDataAndType(Uri.parse(videoUrl), type);
                }

                // With no installed app that handles this intent, the screen says so.
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    activity.showUnderTitleErrorNotice(R.string.experts_video_no_player);
                }
                break;
        }
    }
}
