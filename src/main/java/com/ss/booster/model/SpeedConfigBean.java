/*
 * Holds an address string and three integer values, cost, count and nkb, which have getters only
 * and no setters here.
 */
package com.ss.booster.model;

public class SpeedConfigBean {

    private String addr;
    private int cost;
    private int count;
    private int nkb;

    public String getAddr() {
        return addr;
    }

    public int getCost() {
        return cost;
    }

    public int getCount() {
        return count;
    }

    public int getNkb() {
        return nkb;
    }

}
