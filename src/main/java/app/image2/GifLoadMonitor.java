package app.image2;

import OooO00o.OooO0o0.OooO00o.o0000O00.OooO0o_2;
import OooO00o.OooO0o0.OooO00o.o0000O00.OooOO0o.OooOOOO;
import OooO00o.OooO0o0.OooO00o.o0000Ooo.OooO00o_2;
import OooO00o.OooO0o0.OooO00o.o0000Ooo.o00ooo.o00Oo0;
import app.analytics.AnalyticsHelper;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import app.ui.activity.Logger;

/**
 * 描述：
 * GIF图片加载监控日志
 */
public final class GifLoadMonitor implements OooO0o_2 {

    // 资源图片地址
    public final String url;

    /**
     * Same events as ImageLoadMonitor, but each result is also written to the local log.
     */
    public GifLoadMonitor(final String url) {
        this.url = url;
    }

    @Override
    public boolean OooO00o(Object resource, Object model, OooOOOO target, OooO00o_2 dataSource, boolean isFirstResource) {
        // The cast requires the resource to be a GifDrawable, so a static Drawable throws
        // ClassCastException.
        GifDrawable drawable = (GifDrawable) resource;
        Logger.info("Gif图片加载成功, url: " + url);
        AnalyticsHelper.logEvent("MK_IMG_MONITOR", "LOAD_URL_SUCCESS", url, "", "");
        return false;
    }

    @Override
    public boolean OooO0O0(@Nullable o00Oo0 exception, Object model, OooOOOO target, boolean isFirstResource) {
        Logger.error("Gif图片加载失败, url: " + url + " / exception：" + exception.getMessage());
        // Shares the LOAD_URL_ERROR event with ImageLoadMonitor, so GIF and static failures are
        // told apart only by url.
        AnalyticsHelper.logEvent("MK_IMG_MONITOR", "LOAD_URL_ERROR", url, exception.getMessage(), "");
        return false;
    }
}
