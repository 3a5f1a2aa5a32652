/*
 * Reports a Glide image load to analytics under the URL given at construction. Success sends only
 * the success event, with no log line. Failure writes an error log and sends the error event with
 * the exception message. Neither callback consumes the result.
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
public final class ImageLoadMonitor implements RequestListener {

    // 资源图片地址
    public final String url;

    public ImageLoadMonitor(String url) {
        this.url = url;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        AnalyticsHelper.logEvent("MK_IMG_MONITOR", "LOAD_URL_SUCCESS", url, "", "");
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException exception, Object model, Target target, boolean isFirstResource) {
        // A missing exception yields a null message, which is passed through to the event
        // unchanged.
        String message = exception == null ? null : exception.getMessage();
        Logger.error("图片加载失败, url: " + url + " / exception：" + message);
        AnalyticsHelper.logEvent("MK_IMG_MONITOR", "LOAD_URL_ERROR", url, message, "");
        return false;
    }
}
