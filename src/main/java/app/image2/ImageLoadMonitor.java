package app.image2;

import OooO00o.OooO0o0.OooO00o.o0000O00.OooO0o_2;
import OooO00o.OooO0o0.OooO00o.o0000O00.OooOO0o.OooOOOO;
import OooO00o.OooO0o0.OooO00o.o0000Ooo.OooO00o_2;
import OooO00o.OooO0o0.OooO00o.o0000Ooo.o00ooo.o00Oo0;
import app.analytics.AnalyticsHelper;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import app.ui.activity.Logger;

/**
 * 描述：
 * 图片加载监控日志
 */
public final class ImageLoadMonitor implements OooO0o_2 {

    // 资源图片地址
    public final String url;

    /**
     * Reports load results by url only, with no category, action or label.
     */
    public ImageLoadMonitor(String url) {
        this.url = url;
    }

    @Override
    public boolean OooO00o(Object resource, Object model, OooOOOO target, OooO00o_2 dataSource, boolean isFirstResource) {
        // The cast requires the resource to be a Drawable; any other type throws
        // ClassCastException.
        Drawable drawable = (Drawable) resource;
        AnalyticsHelper.logEvent("MK_IMG_MONITOR", "LOAD_URL_SUCCESS", url, "", "");
        return false;
    }

    @Override
    public boolean OooO0O0(@Nullable o00Oo0 exception, Object model, OooOOOO target, boolean isFirstResource) {
        Logger.error("图片加载失败, url: " + url + " / exception：" + exception.getMessage());
        // The exception message goes in the second field and the third is left empty.
        AnalyticsHelper.logEvent("MK_IMG_MONITOR", "LOAD_URL_ERROR", url, exception.getMessage(), "");
        return false;
    }
}
