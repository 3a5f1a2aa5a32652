package app.ui.shimmer;

import android.graphics.Paint;

/**
 * Owner of a ShimmerAnimator. It supplies the paint color and whether it holds its value yet, and
 * redraws on each frame.
 */
public interface ShimmerHost {

    void setRectColor(Paint paint);

    boolean valueSet();

    void invalidate();

}
