package app.ui.shimmer;

import android.graphics.Paint;

/**
 * Owner of a ShimmerAnimator. It supplies the paint color and the enabled flag, and redraws on
 * each frame.
 */
public interface ShimmerHost {

    void setRectColor(Paint paint);

    boolean isAnimationEnabled();

    void invalidate();

}
