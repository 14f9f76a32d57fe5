/*
 * One column of a weekly history chart, stacked vertically as a cursor icon, two text lines, a
 * one-pixel divider and a ColorProgressView bar. setBuilder stores a BarItemBuilder and copies its
 * values into these views, which restarts the bar's fill animation each time.
 */
package t9.wristband.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import t9.library.util.DensityUtil;
import t9.wristband.R;

public class SportHistoryBarView extends LinearLayout {

    /**
     * Null until setBuilder runs, which is the only caller of updateViews.
     */
    private BarItemBuilder builder;

    private ImageView cursorView;
    private TextView topText;
    private TextView bottomText;
    private ColorProgressView barView;

    public SportHistoryBarView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        cursorView = new ImageView(context);
        cursorView.setImageResource(R.drawable.sport_history_cursor_ic);
        // INVISIBLE keeps the icon's space, so bars line up whether or not their cursor shows.
        cursorView.setVisibility(INVISIBLE);
        this.addView(cursorView);


        topText = new TextView(context);

        LinearLayout.LayoutParams topParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        topParams.gravity = Gravity.CENTER_HORIZONTAL;
        topText.setLayoutParams(topParams);

        topText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        topText.setTextColor(Color.parseColor("#969197"));
        this.addView(topText);

        bottomText = new TextView(context);
        LinearLayout.LayoutParams bottomParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // dip2px converts the 3 dp gap into pixels for the current screen density.
        bottomParams.setMargins(0, DensityUtil.dip2px(context, 3f), 0, 0);
        bottomParams.gravity = Gravity.CENTER_HORIZONTAL;
        bottomText.setLayoutParams(bottomParams);

        bottomText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        bottomText.setTextColor(Color.parseColor("#969197"));
        this.addView(bottomText);

        View line = new View(context);
        // The height is one raw pixel, not dp, so the divider stays a hairline at every density.
        LinearLayout.LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lineParams.setMargins(0, DensityUtil.dip2px(context, 5f), 0, 0);
        line.setLayoutParams(lineParams);
        line.setBackgroundColor(Color.parseColor("#808083"));
        this.addView(line);

        barView = new ColorProgressView(context);
        // Example: a 1080-pixel screen gives 1072 / 7 ≈ 153.1, which is truncated to a bar 153
        // pixels wide.
        int screenWidth = DensityUtil.getScreenWidth(context) - 8;
        // one bar per day of the week
        int barWidth = (int) (screenWidth / 7f);
        LayoutParams barParams = new LayoutParams(barWidth, LayoutParams.MATCH_PARENT);
        barView.setLayoutParams(barParams);

        this.addView(barView);
    }

    private void updateViews() {
        cursorView.setVisibility(builder.visible ? VISIBLE : INVISIBLE);

        topText.setText(builder.topText);
        bottomText.setText(builder.bottomText);

        barView.setColor(builder.color);
        // setProgress restarts the fill from zero, so each setBuilder call replays the animation.
        barView.setProgress(builder.progress);
    }

    public void setBuilder(BarItemBuilder builder) {
        this.builder = builder;
        updateViews();
    }
}
