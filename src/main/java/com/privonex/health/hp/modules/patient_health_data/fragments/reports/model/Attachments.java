package com.privonex.health.hp.modules.patient_health_data.fragments.reports.model;

import java.io.Serializable;

/** An attachment as the gallery shows it: its title and address. */
public class Attachments implements Serializable {
    private String id;
    private String title;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
