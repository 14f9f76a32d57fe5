/*
 * Shows or hides the sport detail screen's spinning refresh button when a broadcast with its
 * action arrives.
 */
package t9.wristband.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

class SportRefreshReceiver extends BroadcastReceiver {
  SportRefreshReceiver(SportDetailActivity activity){
    super();
    this.activity=activity;
  }
  SportDetailActivity activity;


  public void onReceive(Context context, Intent intent) {
    if (intent != null) {
      if (intent.getAction().equals("SportDetailActivity.SportRefreshReceiver")) {
        int status = intent.getIntExtra("sport_detail_status", 0);
        ImageButton rightBtn = activity.mTitleBarLayout.getRightImageBtn();
        if (rightBtn != null) {
          // Status 1 shows the button and starts the rotation; any other value, including a
          // missing extra read as 0, hides it and cancels the animation.
          if (status == 1) {
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.startAnimation(activity.rotateAnimation);
          }
          else {
            rightBtn.setVisibility(View.INVISIBLE);
            activity. rotateAnimation.cancel();
          }
        }
      }
    }
  }
}
