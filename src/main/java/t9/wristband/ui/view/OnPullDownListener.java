/*
 * Called by PullScrollHandler when a released scroll returning with a negative step passes zero
 * while not already pulling.
 */
package t9.wristband.ui.view;

public interface OnPullDownListener {

    void onPullDown();

}
