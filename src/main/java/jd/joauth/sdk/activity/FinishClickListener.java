/*
 * Finishes the shared JDAuthActivity on any click, without setting a result of its own.
 */
package jd.joauth.sdk.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

  final JDAuthActivity activity;

  FinishClickListener(JDAuthActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
  }
}
