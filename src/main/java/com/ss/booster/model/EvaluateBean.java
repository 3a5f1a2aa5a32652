/*
 * Server answer on whether the app-rating prompt may be shown.
 */
package com.ss.booster.model;

/**
 * 是否可以评价(提示下载GP应用弹窗)
 */
public class EvaluateBean {
    private boolean canPopup;   //是否可以弹出弹窗，true可以，false不可以

    public boolean isCanPopup() {
        return canPopup;
    }
}
