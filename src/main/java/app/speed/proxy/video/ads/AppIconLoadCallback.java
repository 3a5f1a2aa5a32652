package app.speed.proxy.video.ads;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.booster.model.SpeedAppInfoBean;
import com.ss.booster.ui.proxy.video.ProxyVideoFragment;

import app.image.core.load.target.ImageTarget;
import app.image.core.load.transition.Callback;
import app.ui.core.activity.Logger;
import app.state.AppState;

/**
 * Caches a loaded app icon under the package name of its app.
 */
public class AppIconLoadCallback extends ImageTarget {
    public final SpeedAppInfoBean appInfo;

    public AppIconLoadCallback(ProxyVideoFragment fragment, SpeedAppInfoBean info) {
        this.appInfo = info;
    }

    @Override
    public void onResourceReady(@NonNull Object resource, @Nullable Callback callback) {
        // The loaded resource is expected to be a Drawable.
        Drawable drawable = (Drawable) resource;
        Logger.debug("[图片缓存成功]");
        AppState.iconCache.put(appInfo.getPackageName(), drawable);
    }

    /**
     * On failure nothing is cached, so this package keeps no icon entry.
     */
    @Override
    public void onLoadFailed(@Nullable Drawable placeholder) { }
}
