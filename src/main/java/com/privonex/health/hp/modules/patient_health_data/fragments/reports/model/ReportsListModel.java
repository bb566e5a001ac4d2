package com.privonex.health.hp.modules.patient_health_data.fragments.reports.model;


/**
 * A row of the report list: a year's header (view type 0, its title) or a report (type 1, its
 * value).
 */
public class ReportsListModel {
    private int viewType;
    private String title;
    private Value value;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Value getValue() {
        return value;
    }

    public void setValue(Value value) {
        this.value = value;
    }
}
