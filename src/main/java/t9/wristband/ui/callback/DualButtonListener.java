/*
 * Reports a left or a right click, together with an item position and the clicked view.
 */
package t9.wristband.ui.callback;

import android.view.View;

public interface DualButtonListener
{
    void onLeftClicked(int pos, View v);
    
    void onRightClicked(int pos, View v);
}
