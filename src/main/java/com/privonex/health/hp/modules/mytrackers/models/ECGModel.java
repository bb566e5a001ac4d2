package com.privonex.health.hp.modules.mytrackers.models;

/** What an ECG reading tells: the heart rate with its unit, and the rhythm's classification. */
public class ECGModel {
    private int hr;
    private String heartrate_unit;
    private String classification;

    public int getHr() {
        return hr;
    }

    public void setHr(int hr) {
        this.hr = hr;
    }

    public String getHeartrate_unit() {
        return heartrate_unit;
    }

    public void setHeartrate_unit(String heartrate_unit) {
        this.heartrate_unit = heartrate_unit;
    }

    public String getClassification() {
        return classification;
    }

    public void setClassification(String classification) {
        this.classification = classification;
    }
}
