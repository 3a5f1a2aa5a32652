package com.ss.booster.model;

/**
 * A remaining time split into whole days, hours and minutes (OwnerTimeService's countdown).
 */
public class TimeBean {
    private final int days;
    private final int hours;
    private final int minutes;

    public TimeBean(int days, int hours, int minutes) {
        this.days = days;
        this.hours = hours;
        this.minutes = minutes;
    }

    public int getDays() {
        return days;
    }

    public int getHours() {
        return hours;
    }

    public int getMinutes() {
        return minutes;
    }
}
