/*
 * Serves as a Glide target that sends analytics events sharing the category, action and label
 * given at construction: one when loading starts and one when the image arrives. With fitWidth
 * set, the image is converted to a bitmap and the ImageView is resized to the screen width. Its
 * height then follows the image's aspect ratio, with a square box for portrait images. Otherwise
 * the drawable is shown as it is.
 */
package app.image2;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.activity.ContextHolder;
import app.ui.activity.Logger;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import app.analytics.AnalyticsHelper;

public final class StatsImageTarget extends CustomTarget<Drawable> {

    // 统计事件参数
    public final String action;

    // 统计事件参数
    public final String category;

    // 获取到图片资源，是否需要调整尺寸
    public final boolean fitWidth;

    // 获取到图片资源，并把资源放入ImageView
    public final ImageView imageView;

    // 统计事件参数
    public final String label;

    public StatsImageTarget(String category, String action, String label, boolean fitWidth, ImageView imageView) {
        this.category = category;
        this.action = action;
        this.label = label;
        this.fitWidth = fitWidth;
        this.imageView = imageView;
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        // The ready event is sent before any resizing, so it is recorded even if the conversion or
        // layout below throws.
        AnalyticsHelper.logEvent("MK_CURRENCY_DIALOG", "302", category, action, label);
        if (fitWidth) {
            final Bitmap bitmap = ContextHolder.drawableToBitmap(resource);
            ViewGroup.LayoutParams layoutParamsNew = imageView.getLayoutParams();
            final int width = bitmap.getWidth();
            final int height = bitmap.getHeight();
            Logger.info("Glide获取的图片分辨率尺寸，宽：" + width + " / 高：" + height);
            int calculatedImageWidth = ContextHolder.getScreenWidth();
            layoutParamsNew.width = calculatedImageWidth;
            // Height scales by screen width over image width: for a 1080-pixel screen and a
            // 540×300 image the factor is 2.0 and the height 600. The int cast drops any fraction.
            layoutParamsNew.height = (int) (height * ((float) calculatedImageWidth / width));
            // A portrait image, taller than wide, gets a square box as tall as the screen is wide
            // instead. A 300×900 image gets 1080×1080 rather than 3240 high, and CENTER_CROP trims
            // the excess.
            if (height > width) {
                layoutParamsNew.height = calculatedImageWidth;
            }
            // getLayoutParams returns the view's own object, which is edited in place and must be
            // set back for the new size to be laid out.
            imageView.setLayoutParams(layoutParamsNew); // 重绘
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageDrawable(resource);
        }
    }

    /**
     * Sent when Glide begins loading and paired with the ready event; this class adds no event on
     * failure.
     */
    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        AnalyticsHelper.logEvent("MK_CURRENCY_DIALOG", "301", category, action, label);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {

    }
}
