package com.privonex.health.hp.modules.patient_health_data.model.api;

import java.io.Serializable;

/** A file attached to a record: its title, where to fetch it, and its link as a tracker attachment. */
public class AttachmentModel implements Serializable {
    private String id;
    private String title;
    private String link;
    private String trackerLink;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getTrackerLink() {
        return trackerLink;
    }
}
