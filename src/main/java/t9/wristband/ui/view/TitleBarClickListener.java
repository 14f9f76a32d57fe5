/*
 * Translates clicks on the title bar's four side views into calls on the bar's click listener,
 * giving each view its side and position.
 */
package t9.wristband.ui.view;

import android.view.View;

class TitleBarClickListener implements View.OnClickListener {

    final T9TitleBarLayout titleBar;

    TitleBarClickListener(T9TitleBarLayout titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, or for any view other than these four, the click does nothing.
        if (titleBar.barClickListener != null) {
            if (v.equals(titleBar.leftView1)) {
                // Positions 1 and 2 follow the view names leftView1 and leftView2, and the right
                // views use the same numbering.
                titleBar.barClickListener.onLeftClicked(1, titleBar.leftView1);
            } else if (v.equals(titleBar.leftView2)) {
                titleBar.barClickListener.onLeftClicked(2, titleBar.leftView2);
            }else if(v.equals(titleBar.rightView1)){
                titleBar.barClickListener.onRightClicked(1,titleBar.rightView1);
            }else if(v.equals(titleBar.rightView2)){
                titleBar.barClickListener.onRightClicked(2,titleBar.rightView2);
            }
        }
    }

}
