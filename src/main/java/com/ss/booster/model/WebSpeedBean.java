/*
 * Holds a TCP speed, a vpnType string and a running flag, which can only be written here through
 * their setters; they start as 0, "1" and false.
 */
package com.ss.booster.model;

public class WebSpeedBean {

    private long tcpSpeed = 0;

    private String vpnType = "1";

    private boolean running = false;

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void setTcpSpeed(long tcpSpeed) {
        this.tcpSpeed = tcpSpeed;
    }

    public void setVpnType(String vpnType) {
        this.vpnType = vpnType;
    }
}
