/*
 * Handles the sport history title bar: the left button acts like the system back key and the right
 * button does nothing.
 */
package t9.wristband.ui.activity;

import android.view.View;

import t9.wristband.ui.callback.DualButtonListener;

/**
 * 标题栏监听
 */
class SportHistoryTitleBarListener implements DualButtonListener {
  SportHistoryTitleBarListener(SportHistotyActivity activity)
  {
    super();
    this.activity=activity;
  }
  SportHistotyActivity activity;

  @Override
  public void onLeftClicked(int id, View view) {
    activity.onBackPressed();
  }

  @Override
  public void onRightClicked(int id, View v) {

  }
}
