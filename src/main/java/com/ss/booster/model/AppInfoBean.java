/*
 * Describes one app in the bottom bar, built either from a display name and resource id or from a
 * package name, class name and resource id.
 */
package com.ss.booster.model;

/**
 * 底栏的app信息
 */
public class AppInfoBean {
    /**
     * All three strings start empty, so whichever constructor is used, the strings it does not set
     * read "" rather than null; setAppName can fill the name after the package-based constructor.
     */
    private String packageName ="";
    private String className ="";

    public void setAppName(String appName) {
        this.appName = appName;
    }

    private String appName ="";

    private int resId;

    public AppInfoBean(){
    }

    public AppInfoBean(String appName,int resId){
        this.appName = appName;
        this.resId = resId;
    }

    public AppInfoBean(String packageName, String className,int resId) {
        this.packageName = packageName;
        this.className = className;
        this.resId = resId;
    }

    public String getAppName() {
        return appName;
    }

    public String getClassName() {
        return className;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getResId() {
        return resId;
    }
}
