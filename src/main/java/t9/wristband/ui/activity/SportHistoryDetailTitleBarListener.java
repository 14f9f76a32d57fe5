/*
 * Handles the sport history detail title bar: the left button acts like the system back key and
 * the right button does nothing.
 */
package t9.wristband.ui.activity;

import android.view.View;

import t9.wristband.ui.callback.DualButtonListener;

class SportHistoryDetailTitleBarListener implements DualButtonListener {
  SportHistoryDetailTitleBarListener(SportHistotyDetailActivity activity){
    super();
    this.activity=activity;
  }
  SportHistotyDetailActivity activity;


  @Override
  public void onLeftClicked(int id, View view) {
    activity.onBackPressed();
  }

  @Override
  public void onRightClicked(int id, View v) {

  }
}
