/*
 * Holds the line details carried in SessionBean.curAirLine: an id, a name, a status level and a
 * status text. Strings start empty and numbers at 0, so an unset bean reads and prints without
 * nulls unless a setter passes null.
 */
package com.zendevex.lib.vpn.bean;

public class CurAirLineBean {

    /**
     * Names for the 1 to 5 range of lineStatus; setLineStatus does not check the range, and 0
     * means the level was never set.
     */
    public static final int STATUS_LEVEL_5 = 5;
    public static final int STATUS_LEVEL_4 = 4;
    public static final int STATUS_LEVEL_3 = 3;
    public static final int STATUS_LEVEL_2 = 2;
    public static final int STATUS_LEVEL_1 = 1;


    private int lineId = 0;
    private String lineName = "";
    private int lineStatus = 0; // 线路等级 1-5
    private String statusDes = "";

    public int getLineId() {
        return lineId;
    }

    public String getLineName() {
        return lineName;
    }

    public int getLineStatus() {
        return lineStatus;
    }

    public String getStatusDes() {
        return statusDes;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setLineStatus(int lineStatus) {
        this.lineStatus = lineStatus;
    }

    public void setStatusDes(String statusDes) {
        this.statusDes = statusDes;
    }

    @Override
    public String toString() {
        return "CurAirLineBean{" +
                "lineId=" + lineId +
                ", lineName='" + lineName + '\'' +
                ", lineStatus=" + lineStatus +
                ", statusDes='" + statusDes + '\'' +
                '}';
    }
}
