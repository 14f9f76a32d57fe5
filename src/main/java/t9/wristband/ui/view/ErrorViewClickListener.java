/*
 * Forwards a click on the error view as a retry, hiding the view before calling the retry
 * listener; without a listener the click is ignored.
 */
package t9.wristband.ui.view;

import android.view.View;

class ErrorViewClickListener implements View.OnClickListener {

    final T9ErrorView errorView;

    ErrorViewClickListener(T9ErrorView errorView) {
        this.errorView = errorView;
    }

    @Override
    public void onClick(View v) {
        if (errorView.retryListener != null) {
            errorView.hide();
            errorView.retryListener.onRetry(errorView);
        }
    }
}
