/*
 * Carries a single debug-mode flag that defaults to false, the production setting, and can be
 * changed with setDebugMode.
 */
package com.ss.booster.model;

/**
 * 获取配置的类
 */

public class ConfigInfoBean {

    private boolean debugMode = false;//false为正式环境


    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    @Override
    public String toString() {
        return "ConfigInfoBean{" +
                "debugMode=" + debugMode +
                '}';
    }
}
