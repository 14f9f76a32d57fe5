/*
 * Called by ErrorViewClickListener with the error view, after that view has been hidden.
 */
package t9.wristband.ui.view;

public interface OnErrorViewRetryListener {

    void onRetry(T9ErrorView v);

}
