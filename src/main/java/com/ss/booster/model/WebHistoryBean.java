/*
 * Carries a page number and a page size, read through getters only, both 0 until they are filled.
 */
package com.ss.booster.model;

public class WebHistoryBean {

    private int pageNum;
    private int pageSize;

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

}
