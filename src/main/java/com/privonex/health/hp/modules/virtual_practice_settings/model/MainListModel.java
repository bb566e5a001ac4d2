package com.privonex.health.hp.modules.virtual_practice_settings.model;

/** One row of the settings menu: its icon, title and subtitle. */
public class MainListModel {
    private int res;
    private String title;
    private String subTitle;

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
