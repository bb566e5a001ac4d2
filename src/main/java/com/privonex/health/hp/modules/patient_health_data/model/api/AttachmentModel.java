package com.privonex.health.hp.modules.patient_health_data.model.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/** A file attached to a journal comment or a record: its ids, title and the links to fetch it. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AttachmentModel implements Serializable {
    private String id;
    private String objectId;
    private String title;
    private String link;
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

    public String getUserCommentLink() {
        return userCommentLink;
    }

    public String getEmployeeUserCommentLink() {
        return employeeUserCommentLink;
    }
}
