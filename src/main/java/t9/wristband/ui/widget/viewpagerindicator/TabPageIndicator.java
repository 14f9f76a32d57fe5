/*
 * setViewPager builds one equal-width TextView tab per adapter page and registers this indicator
 * as the pager's page change listener. A tapped tab only moves the pager, and the pager's
 * onPageSelected callback then updates the highlight. The tabs reflect the adapter at the time of
 * the call, so setViewPager must be called again to rebuild them.
 */
package t9.wristband.ui.widget.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs titled by the pager adapter's getPageTitle. Tapping a tab shows its page and the
 * selected tab follows the pager.
 */
public class TabPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewPager viewPager;

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** The pager must already have its adapter. */
    public void setViewPager(ViewPager pager) {
        // Unregisters from the previous pager so that it stops driving these tabs.
        if (viewPager != null) viewPager.removeOnPageChangeListener(this);
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, pad, 0, pad);
            // The tag holds the page index that onClick reads back.
            tab.setTag(i);
            tab.setOnClickListener(this);
            // Zero width with weight 1 splits the row evenly across the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // onPageSelected fires only on later changes, so the first highlight is set here.
        setCurrentItem(pager.getCurrentItem());
    }

    private void setCurrentItem(int item) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            // The selected tab gets full alpha; the others are dimmed to 0.6.
            tab.setSelected(i == item);
            tab.setAlpha(i == item ? 1f : 0.6f);
        }
    }

    @Override
    public void onClick(View v) {
        // Does not highlight directly; onPageSelected does that once the pager changes page.
        viewPager.setCurrentItem((Integer) v.getTag());
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
