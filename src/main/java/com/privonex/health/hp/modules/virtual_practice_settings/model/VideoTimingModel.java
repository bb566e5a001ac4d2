package com.privonex.health.hp.modules.virtual_practice_settings.model;

import java.util.List;

/** One day of the week's hours: its name, whether it is a working day, and its time slots. */
public class VideoTimingModel {
    private boolean working;
    private String weekString;
    private List<TimeSlot> timeSlots;

    public boolean isWorking() {
        return working;
    }

    public void setWorking(boolean working) {
        this.working = working;
    }

    public String getWeekString() {
        return weekString;
    }

    public List<TimeSlot> getTimeSlots() {
        return timeSlots;
    }

    public void setTimeSlots(List<TimeSlot> timeSlots) {
        this.timeSlots = timeSlots;
    }
}
