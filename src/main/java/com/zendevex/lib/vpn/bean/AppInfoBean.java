/*
 * Mutable record of one app: display name, package name, icon as a Drawable or a URL, and a
 * selection flag. In MKVpnService only the package name is used, matched against the allow and
 * deny lists, while toString feeds debug logs.
 */
package com.zendevex.lib.vpn.bean;

import android.graphics.drawable.Drawable;

public class AppInfoBean {
    private String appName;
    private String packageName;
    private Drawable appIcon;
    private String iconUrl;

    private boolean isSelected;

    public Drawable getAppIcon() {
        return appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Leaves out iconUrl; the icon prints through the Drawable's own toString.
     */
    @Override
    public String toString() {
        return "AppInfoBean{" +
                "appName='" + appName + '\'' +
                ", packageName='" + packageName + '\'' +
                ", appIcon=" + appIcon +
                ", isSelected=" + isSelected +
                '}';
    }
}
