/*
 * Holds the explanatory note text for a speed-up coupon.
 */
package com.ss.booster.model;

/**
 * 加速券的说明
 */

public class DiscountNoteBean {

    private String note;


    public String getNote() {
        return note;
    }
}
