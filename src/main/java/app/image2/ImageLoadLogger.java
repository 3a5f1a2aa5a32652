/*
 * Listens to a Glide image request and logs success with its URL. On failure it logs the error and
 * reports it through AnalyticsHelper.logError with a fixed group and code plus the category,
 * action and label given at construction. Both callbacks return false, so Glide still updates the
 * target.
 */
package app.image2;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import app.analytics.AnalyticsHelper;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import app.ui.activity.Logger;

/**
 * 描述：
 * 图片加载监控日志
 */
public final class ImageLoadLogger implements RequestListener {

    // 资源图片加载失败统计事件
    public final String action;

    // 资源图片加载失败统计事件
    public final String category;

    // 资源图片加载失败统计事件
    public final String label;

    // 资源图片地址
    public final String url;

    /**
     * The argument order is URL first, then category, action and label; logError receives the last
     * three in that same order after its two fixed values.
     */
    public ImageLoadLogger(String url, String category, String action, String label) {
        this.url = url;
        this.category = category;
        this.action = action;
        this.label = label;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        Logger.info("图片加载成功, url: " + url);
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException exception, Object model, Target target, boolean isFirstResource) {
        // When Glide supplies no exception the message is null, so the log reads "null" and
        // logError gets null as its last argument.
        String message = exception == null ? null : exception.getMessage();
        Logger.error("图片加载失败, url: " + url + " / exception：" + message);
        AnalyticsHelper.logError("MK_CURRENCY_DIALOG", "303", category, action, label, message);
        return false;
    }
}
