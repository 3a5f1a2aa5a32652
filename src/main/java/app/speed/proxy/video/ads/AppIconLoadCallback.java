/*
 * A Glide target that caches app icons. When the image is ready, it is stored in
 * AppState.iconCache under the app's package name. A failed load is ignored.
 */
package app.speed.proxy.video.ads;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.booster.model.SpeedAppInfoBean;
import com.ss.booster.ui.proxy.video.ProxyVideoFragment;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import app.ui.activity.Logger;
import app.state.AppState;

public class AppIconLoadCallback extends SimpleTarget {
    public final SpeedAppInfoBean appInfo;

    /**
     * The fragment argument is not kept, because only the app info is needed as the cache key.
     */
    public AppIconLoadCallback(ProxyVideoFragment fragment, SpeedAppInfoBean info) {
        this.appInfo = info;
    }

    @Override
    public void onResourceReady(@NonNull Object resource, @Nullable Transition callback) {
        // SimpleTarget is used without a type argument, so the resource arrives as an Object;
        // anything but a Drawable throws here.
        Drawable drawable = (Drawable) resource;
        Logger.debug("[图片缓存成功]");
        AppState.iconCache.put(appInfo.getPackageName(), drawable);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable placeholder) { }
}
