/*
 * Pairs a package name with a selected flag; both fields are public and can be changed in place.
 */
package com.ss.booster.model;

public class ChangeAppBean {

    public String pkgName;

    public boolean isSelect;


    public ChangeAppBean(String pkgName,boolean select){
        this.pkgName = pkgName;
        isSelect = select;
    }
}
