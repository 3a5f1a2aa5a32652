package app.ui.shimmer;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.animation.LinearInterpolator;

/**
 * Animates the opacity of a filled rectangle. The effect is drawn on top of other content via {@link #draw(Canvas, float, float, float, float)}.
 */
public class ShimmerAnimator implements ValueAnimator.AnimatorUpdateListener {

    public ShimmerHost host;

    public ValueAnimator animator;
    /**
     * Latest animated alpha fraction, 0.5 to 1.0 while pulsing and falling to 0 after stopLoading.
     */
    public float progress;
    /**
     * Built on the first gradient draw and reused until resetGradient clears it, so it keeps that
     * first width.
     */
    public LinearGradient gradient;

    /**
     * Paint for the foreground rectangle.
     */
    public Paint paint;

    /**
     * Fraction of the canvas width covered by the rectangle.
     */
    public float widthScale = 1;

    /**
     * Fraction of the canvas height covered by the rectangle.
     */
    public float heightScale = 1;

    /**
     * Whether the rectangle is filled with a gradient.
     */
    public boolean useGradient = false;

    /**
     * Corner radius of the rectangle.
     */
    public int cornerRadius = 0;

    public ShimmerAnimator(ShimmerHost host) {
        this.host = host;
        initPaint();
    }

    /**
     * Final because the constructor calls it. It needs host set first and replaces both paint and
     * animator.
     */
    public final void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        host.setRectColor(paint);

        setupAnimator(0.5f, 1.0f, ValueAnimator.INFINITE);
    }

    public void draw(Canvas canvas, float paddingLeft, float paddingTop, float paddingRight, float paddingBottom) {
        // Vertical inset from the height scale; the width scale only trims the right side
        float heightPadding = canvas.getHeight() * (1f - heightScale) / 2;

        // Maps the fraction to 0–255, e.g. 0.5 gives 127.
        paint.setAlpha((int) (progress * 255));
        if (useGradient) {
            float gradW = canvas.getWidth() * widthScale;
            if (gradient == null) {
                // MIRROR reflects the gradient past gradW instead of clamping to the end color.
                gradient = new LinearGradient(0, 0, gradW, 0, paint.getColor(), ShimmerColors.BACKGROUND_COLOR, Shader.TileMode.MIRROR);
            }
            paint.setShader(gradient);
        }

        canvas.drawRoundRect(new RectF(
                        0 + paddingLeft,
                        heightPadding + paddingTop,
                        canvas.getWidth() * widthScale - paddingRight,
                        canvas.getHeight() - heightPadding - paddingBottom),
                cornerRadius, cornerRadius, paint);
    }

    /**
     * While the host has no value, the pulse restarts on a fresh paint, which drops the old shader.
     * Otherwise only the gradient is cleared.
     */
    public void resetGradient() {
        gradient = null;
        if (animator == null) return;
        if (!host.valueSet()) {
            animator.cancel();
            initPaint();
            animator.start();
        }
    }

    /**
     * Each leg runs 750 ms. REVERSE makes one 0.5→1.0→0.5 cycle last 1500 ms. The previous
     * animator is not cancelled here.
     */
    public final void setupAnimator(float fromAlpha, float toAlpha, int repeatCount) {
        animator = ValueAnimator.ofFloat(fromAlpha, toAlpha);
        animator.setRepeatCount(repeatCount);
        animator.setDuration(750);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(this);
    }

    /**
     * Cancels the running animation and fades the rectangle out from its current opacity.
     */
    public void stopLoading() {
        if (animator != null) {
            animator.cancel();
            // Zero repeats gives one 750 ms fade from the current alpha to 0.
            setupAnimator(progress, 0.0f, 0);
            animator.start();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        progress = (float) animation.getAnimatedValue();

        // Every frame asks the host to redraw so draw picks up the new alpha.
        host.invalidate();
    }
}
