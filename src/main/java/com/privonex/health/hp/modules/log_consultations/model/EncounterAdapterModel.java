package com.privonex.health.hp.modules.log_consultations.model;

import java.io.Serializable;

/** One row of a consultation-log list: a year title (view type 0, dateString) or a log (1, encounter). */
public class EncounterAdapterModel implements Serializable {
    private int viewType;
    private String dateString;
    private Encounter encounter;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public Encounter getEncounter() {
        return encounter;
    }

    public void setEncounter(Encounter encounter) {
        this.encounter = encounter;
    }
}
