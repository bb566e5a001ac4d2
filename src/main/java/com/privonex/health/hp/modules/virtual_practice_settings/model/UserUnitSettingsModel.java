package com.privonex.health.hp.modules.virtual_practice_settings.model;

/** The user's unit codes of each measure, as the unit settings hold them. */
public class UserUnitSettingsModel {
    private int height;
    private int weight;
    private int waist;
    private int temperature;
    private int bloodsugar;
    private int cholesterol;
    private int bloodKetone;
    private int urineGlucose;

    public int getHeight() {
        return height;
    }

    public int getWeight() {
        return weight;
    }

    public int getWaist() {
        return waist;
    }

    public int getTemperature() {
        return temperature;
    }

    public int getBloodsugar() {
        return bloodsugar;
    }

    public int getCholesterol() {
        return cholesterol;
    }

    public int getBloodKetone() {
        return bloodKetone;
    }

    public void setBloodKetone(int bloodKetone) {
        this.bloodKetone = bloodKetone;
    }

    public int getUrineGlucose() {
        return urineGlucose;
    }

    public void setUrineGlucose(int urineGlucose) {
        this.urineGlucose = urineGlucose;
    }
}
