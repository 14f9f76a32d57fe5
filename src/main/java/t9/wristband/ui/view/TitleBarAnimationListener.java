/*
 * Finishes the title bar's animation when it ends, passing the target the bar holds at that
 * moment; start and repeat events are ignored.
 */
package t9.wristband.ui.view;

import android.view.animation.Animation;

class TitleBarAnimationListener implements Animation.AnimationListener{

    final T9TitleBarLayout titleBar;
    TitleBarAnimationListener(T9TitleBarLayout titleBar){
        this.titleBar = titleBar;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        titleBar.finishAnimation(titleBar.animationTarget);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
