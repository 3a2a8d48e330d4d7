/*
 * Gives empty start and repeat handlers, so subclasses need only implement onAnimationEnd.
 */
package app.highlight.callback;

import android.view.animation.Animation;

public abstract class SimpleAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
