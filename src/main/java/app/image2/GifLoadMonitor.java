/*
 * Acts as a Glide request listener for GIF loads that logs each outcome with the URL passed at
 * construction and reports it as an analytics event. It sends a success event when the resource is
 * ready and an error event carrying the exception message on failure.
 */
package app.image2;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import app.analytics.AnalyticsHelper;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import app.ui.activity.Logger;

/**
 * 描述：
 * GIF图片加载监控日志
 */
public final class GifLoadMonitor implements RequestListener {

    // 资源图片地址
    public final String url;

    public GifLoadMonitor(final String url) {
        this.url = url;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // The cast expects the request to decode to a GifDrawable; any other resource type throws
        // ClassCastException here.
        GifDrawable drawable = (GifDrawable) resource;
        Logger.info("Gif图片加载成功, url: " + url);
        AnalyticsHelper.logEvent("MK_IMG_MONITOR", "LOAD_URL_SUCCESS", url, "", "");
        // Returning false lets Glide go on and deliver the resource to its target as usual;
        // returning true would mark the result as handled by the listener.
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException exception, Object model, Target target, boolean isFirstResource) {
        // A null exception gives a null message, which the log line prints as "null" and the event
        // receives as null.
        String message = exception == null ? null : exception.getMessage();
        Logger.error("Gif图片加载失败, url: " + url + " / exception：" + message);
        AnalyticsHelper.logEvent("MK_IMG_MONITOR", "LOAD_URL_ERROR", url, message, "");
        return false;
    }
}
