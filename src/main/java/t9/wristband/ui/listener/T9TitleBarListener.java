package t9.wristband.ui.listener;

import t9.wristband.ui.callback.DualButtonListener;

/**
 * Title-bar click listener; the same contract as DualButtonListener under the name some screens use.
 */
public interface T9TitleBarListener extends DualButtonListener {
}
