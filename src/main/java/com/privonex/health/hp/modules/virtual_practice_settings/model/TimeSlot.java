package com.privonex.health.hp.modules.virtual_practice_settings.model;

/** One time slot of a day, as shown ("hh:mm a"), or the placeholder texts while unset. */
public class TimeSlot {
    private String beginTime;
    private String endTime;

    public TimeSlot(String beginTime, String endTime) {
        this.beginTime = beginTime;
        this.endTime = endTime;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
