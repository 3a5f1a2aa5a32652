// Stand-in for loaderviewlibrary's LoaderTextView (com.elyeproj, not served): a TextView that
// shimmers while it has no text, drawn by the project's copy of the library's controller
// (app.ui.shimmer.ShimmerAnimator).
package com.elyeproj.loaderviewlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.ui.shimmer.ShimmerAnimator;
import app.ui.shimmer.ShimmerHost;

public class LoaderTextView extends AppCompatTextView implements ShimmerHost {

    // Light gray of the placeholder rectangle
    private static final int RECT_COLOR = Color.rgb(224, 224, 224);

    private ShimmerAnimator shimmer;

    public LoaderTextView(Context context) {
        super(context);
        shimmer = new ShimmerAnimator(this);
    }

    public LoaderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shimmer = new ShimmerAnimator(this);
    }

    public LoaderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shimmer = new ShimmerAnimator(this);
    }

    // Starts the pulse once the view has a size, if it has no text by then.
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        shimmer.resetGradient();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        shimmer.draw(canvas, getCompoundPaddingLeft(), getCompoundPaddingTop(), getCompoundPaddingRight(),
                getCompoundPaddingBottom());
    }

    // Any text fades the placeholder out. The super constructor sets text before the shimmer exists.
    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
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
     * True once the view holds text. ShimmerAnimator restarts the pulse only while this is false.
     */
    @Override
    public boolean valueSet() {
        return !TextUtils.isEmpty(getText());
    }
}
