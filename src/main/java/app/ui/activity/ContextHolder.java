package app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.Utils;
import com.ss.booster.App;

import java.util.Locale;

/**
 * The application context and the small things done with it.
 */
public class ContextHolder {
    /** operateFragments types, as blankj FragmentUtils numbers them. */
    public static final int TYPE_ADD_FRAGMENT = 1;
    public static final int TYPE_SHOW_HIDE_FRAGMENT = 8;

    /** The running App; before App.onCreate, the application blankj finds. */
    public static Context getContext() {
        if (App.instance != null) {
            return App.instance;
        }
        return Utils.getApp();
    }

    public static Context getAppContext() {
        return getContext();
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(getContext(), resId);
    }

    /** The asset's text (UTF-8), or "" when it can't be read. */
    public static String readAsset(String path) {
        return ResourceUtils.readAssets2String(path, "UTF-8");
    }

    public static int getScreenWidth() {
        return ScreenUtils.getScreenWidth();
    }

    /** The locale the app's resources use now. */
    public static Locale getLocale() {
        return getLocale(getContext().getResources().getConfiguration());
    }

    public static Locale getLocale(Configuration configuration) {
        if (Build.VERSION.SDK_INT >= 24) {
            return configuration.getLocales().get(0);
        }
        return configuration.locale;
    }

    public static Locale getLanguage() {
        return getLocale();
    }

    /** Maker and model, e.g. "Google Pixel 7". */
    public static String getDeviceInfo() {
        return DeviceUtils.getManufacturer() + " " + DeviceUtils.getModel();
    }

    public static void startService(Class<?> service) {
        Context context = getContext();
        context.startService(new Intent(context, service));
    }

    public static boolean stopService(Class<?> service) {
        Context context = getContext();
        return context.stopService(new Intent(context, service));
    }

    /**
     * FragmentUtils' operations: TYPE_ADD_FRAGMENT adds dests to the container their arguments
     * name (args_id, args_tag, args_is_hide), TYPE_SHOW_HIDE_FRAGMENT shows src and hides the
     * other dests.
     */
    public static void operateFragments(int type, FragmentManager fm, Fragment src, Fragment... dests) {
        switch (type) {
            case TYPE_ADD_FRAGMENT: {
                int containerId = 0;
                int showIndex = -1;
                String[] tags = new String[dests.length];
                for (int i = 0; i < dests.length; i++) {
                    Bundle args = dests[i].getArguments();
                    if (args == null) {
                        continue;
                    }
                    containerId = args.getInt("args_id", containerId);
                    tags[i] = args.getString("args_tag");
                    if (showIndex == -1 && !args.getBoolean("args_is_hide")) {
                        showIndex = i;
                    }
                }
                FragmentUtils.add(fm, dests, containerId, tags, Math.max(showIndex, 0));
                break;
            }
            case TYPE_SHOW_HIDE_FRAGMENT:
                FragmentUtils.showHide(src, dests);
                break;
            default:
                throw new IllegalArgumentException("unknown fragment operation " + type);
        }
    }

    /** The device MAC, skipping the given ones; "" when none can be read. */
    public static String getMacAddress(String... excepts) {
        return DeviceUtils.getMacAddress(excepts);
    }

    public static void setWifiEnabled(boolean enabled) {
        NetworkUtils.setWifiEnabled(enabled);
    }

    public static boolean isNotNull(Intent intent) {
        return intent != null;
    }

    /** Null, or zero width or height. */
    public static boolean isBitmapEmpty(Bitmap bitmap) {
        return bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        return ImageUtils.drawable2Bitmap(drawable);
    }
}
