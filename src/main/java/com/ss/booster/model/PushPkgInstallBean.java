/*
 * Serializable push entry with a push id and a list of package names; only the list has a getter.
 */
package com.ss.booster.model;

import java.io.Serializable;
import java.util.List;

public class PushPkgInstallBean implements Serializable {

    private String pushId;
    private List<String> pkgNameList;//应用包名列表


    public List<String> getPkgNameList() {
        return pkgNameList;
    }

}
