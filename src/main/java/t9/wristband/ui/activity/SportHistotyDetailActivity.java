/*
 * Fills walking and running totals (steps, distance, calories) from a list of SportHistory records
 * passed in the sport_history_list extra. initUI binds the six text views. initData, run later by
 * the base class, walks the list and hands each record to setViewValue, which writes to the
 * walking or running views according to the record's type.
 */
package t9.wristband.ui.activity;

import android.widget.TextView;

import java.util.List;

import t9.library.util.ConvertUtils;
import t9.wristband.R;
import t9.wristband.model.SportHistory;
import t9.wristband.ui.callback.DualButtonListener;
import t9.wristband.ui.view.T9TitleBarLayout;

public class SportHistotyDetailActivity
  extends T9Activity
{
  /*走路步数*/
  private TextView mWalkStepTv;
  /*走路距离*/
  private TextView mWalkDistanceTv;
  /*走路热量*/
  private TextView mWalkCalorieTv;
  /*跑步步数*/
  private TextView mRunStepTv;
  /*跑步距离*/
  private TextView mRunDistanceTv;
  /*跑步热量*/
  private TextView mRunCalorieTv;
  private T9TitleBarLayout mTitleBarLayout;
  
  DualButtonListener titleBarListener = new SportHistoryDetailTitleBarListener(this);

  
  /**
   * Type 1 goes to the walking views and every other type to the running views; a later record of
   * the same type overwrites what an earlier one wrote.
   */
  private void setViewValue(SportHistory history)
  {

    int type = history.getType();
    if (type == 1)
    {
      mWalkStepTv.setText(String.valueOf(history.getSteps()));
      // Distance is divided by 1000 before formatting, so 2500 becomes 2.5; calories are formatted
      // without scaling.
      mWalkDistanceTv.setText(ConvertUtils.formatWithPattern(history.getDistance() / 1000f, "#.#"));
      mWalkCalorieTv.setText(ConvertUtils.formatWithPattern(history.getCalories(), "#.#"));
    }
    else
    {
      mRunStepTv.setText(String.valueOf(history.getSteps()));
      mRunDistanceTv.setText(ConvertUtils.formatWithPattern(history.getDistance() / 1000f, "#.#"));
      mRunCalorieTv.setText(ConvertUtils.formatWithPattern(history.getCalories(), "#.#"));
    }
  }

  protected void initData()
  {
    List sportHistories = getIntent().getParcelableArrayListExtra("sport_history_list");
    // A missing or empty list leaves every text view as the layout inflated it.
    if ((sportHistories != null) && (sportHistories.size() > 0)){
      int i = 0;
      int size = sportHistories.size();
      while (i < size) {
        // Each element is cast to SportHistory, so the extra must hold only that type.
        setViewValue((SportHistory)sportHistories.get(i));
        i++;
      }
    }
  }

  protected void initUI()
  {
    mTitleBarLayout = (T9TitleBarLayout) findViewById(R.id.sport_history_detail_title_bar);
    mTitleBarLayout.setTitleBarListener(titleBarListener);
    mWalkStepTv = (TextView) findViewById(R.id.sport_history_detail_walk_step_tv);
    mWalkDistanceTv = (TextView) findViewById(R.id.sport_history_detail_walk_distance_tv);
    mWalkCalorieTv = (TextView) findViewById(R.id.sport_history_detail_walk_calorie_tv);
    mRunStepTv = (TextView) findViewById(R.id.sport_history_detail_run_step_tv);
    mRunDistanceTv = (TextView) findViewById(R.id.sport_history_detail_run_distance_tv);
    mRunCalorieTv = (TextView) findViewById(R.id.sport_history_detail_run_calorie_tv);
  }

  @Override
  protected int setNoticeLayoutId() {
    return R.id.sport_history_detail_content;
  }

  @Override
  protected int setContentView() {
    return R.layout.activity_sport_history_detail;
  }
}
