package com.privonex.health.hp.modules.patient_health_data.model.api;

import java.io.Serializable;

/**
 * A file attached to a record or a journal comment: its ids, title, where to fetch it, and its
 * links as a tracker attachment and as a comment's attachment (the patient's, the practice's).
 */
public class AttachmentModel implements Serializable {
    private String id;
    private String objectId;
    private String title;
    private String link;
    private String trackerLink;
    private String userCommentLink;
    private String employeeUserCommentLink;

    public String getId() {
        return id;
    }

    public String getObjectId() {
        return objectId;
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

    public String getUserCommentLink() {
        return userCommentLink;
    }

    public String getEmployeeUserCommentLink() {
        return employeeUserCommentLink;
    }
}
