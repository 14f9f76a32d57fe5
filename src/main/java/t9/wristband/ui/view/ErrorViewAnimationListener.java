/*
 * Makes the error view invisible once its hide animation ends; the end of any other animation, and
 * all start and repeat events, change nothing.
 */
package t9.wristband.ui.view;

import android.view.View;
import android.view.animation.Animation;

class ErrorViewAnimationListener implements Animation.AnimationListener {

    final T9ErrorView errorView;

    ErrorViewAnimationListener(T9ErrorView errorView) {
        this.errorView = errorView;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        if (animation.equals(errorView.hideAnimation)) {
            // INVISIBLE rather than GONE keeps the view's space in the layout.
            errorView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
