// Stand-in for loaderviewlibrary's LoaderImageView (com.elyeproj, not served): an ImageView that
// shimmers while it has no image, drawn by the project's copy of the library's controller
// (app.ui.shimmer.ShimmerAnimator).
package com.elyeproj.loaderviewlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.ui.shimmer.ShimmerAnimator;
import app.ui.shimmer.ShimmerHost;

public class LoaderImageView extends AppCompatImageView implements ShimmerHost {

    // Light gray of the placeholder rectangle
    private static final int RECT_COLOR = Color.rgb(224, 224, 224);

    private ShimmerAnimator shimmer;

    public LoaderImageView(Context context) {
        super(context);
        shimmer = new ShimmerAnimator(this);
    }

    public LoaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shimmer = new ShimmerAnimator(this);
    }

    public LoaderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shimmer = new ShimmerAnimator(this);
    }

    // Starts the pulse once the view has a size, if it has no image by then.
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        shimmer.resetGradient();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        shimmer.draw(canvas, 0, 0, 0, 0);
    }

    // setImageResource and setImageBitmap end here too. Any image fades the placeholder out; the
    // super constructor may set one before the shimmer exists.
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (shimmer != null) {
            shimmer.stopLoading();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        shimmer.animator.cancel();
    }

    @Override
    public void setRectColor(Paint paint) {
        paint.setColor(RECT_COLOR);
    }

    /**
     * True once the view holds an image. ShimmerAnimator restarts the pulse only while this is
     * false.
     */
    @Override
    public boolean valueSet() {
        return getDrawable() != null;
    }
}
