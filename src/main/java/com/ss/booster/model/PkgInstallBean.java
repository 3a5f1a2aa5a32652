/*
 * Serializable record of whether one package is installed, filled through two setters.
 */
package com.ss.booster.model;

import java.io.Serializable;

public class PkgInstallBean implements Serializable {

    public static final int UNINSTALL = 0;//未安装
    public static final int INSTALL = 1;//已安装


    private String pkgName;//应用包名
    /**
     * setStatus stores any int unchecked, so values other than UNINSTALL and INSTALL can appear.
     */
    private int status;//是否安装 1是 0否


    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
