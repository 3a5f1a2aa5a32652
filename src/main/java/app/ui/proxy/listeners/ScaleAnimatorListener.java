/*
 * Animator update listener that applies each animated value to both the X and Y scale of the view,
 * so it scales evenly.
 */
package app.ui.proxy.listeners;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * 缩放动画监听器
 */
public final class ScaleAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final View view;

    public ScaleAnimatorListener(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values, as ValueAnimator.ofFloat does; a value of 1.0
        // means normal size.
        float floatValue = (Float) animation.getAnimatedValue();
        view.setScaleX(floatValue);
        view.setScaleY(floatValue);
    }
}
