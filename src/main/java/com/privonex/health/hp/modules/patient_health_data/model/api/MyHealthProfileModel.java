package com.privonex.health.hp.modules.patient_health_data.model.api;


/** One cell of the health-profile grid: its icon, heading, subtitle and the subtitle's colour. */
public class MyHealthProfileModel {
    private int resorceId;
    private String text;
    private String subTitle;
    private int color;

    public MyHealthProfileModel(int resorceId, String text, String subTitle, int color) {
        this.resorceId = resorceId;
        this.text = text;
        this.subTitle = subTitle;
        this.color = color;
    }

    public int getResorceId() {
        return resorceId;
    }

    public String getText() {
        return text;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getColor() {
        return color;
    }
}
