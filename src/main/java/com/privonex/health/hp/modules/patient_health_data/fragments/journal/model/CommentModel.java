package com.privonex.health.hp.modules.patient_health_data.fragments.journal.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.privonex.health.hp.modules.patient_health_data.model.api.AttachmentModel;

import java.io.Serializable;
import java.util.List;

/**
 * One row of a patient's health journal: type 3 a comment of the practice, 1 an entry of the
 * patient, others a separator; who wrote it, the text, when (in the practice's time zone), the
 * files attached, and the thread it belongs to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommentModel implements Serializable {
    private int type;
    private Creator creator;
    private String messageText;
    private String dateCreatedTimezone;
    private List<AttachmentModel> attachments;
    private String id;
    private String commentThreadId;

    public int getType() {
        return type;
    }

    public Creator getCreator() {
        return creator;
    }

    public String getMessageText() {
        return messageText;
    }

    public String getDateCreatedTimezone() {
        return dateCreatedTimezone;
    }

    public List<AttachmentModel> getAttachments() {
        return attachments;
    }

    public String getId() {
        return id;
    }

    public String getCommentThreadId() {
        return commentThreadId;
    }

    /** Who wrote a journal row: the name and the photo. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Creator implements Serializable {
        private String name;
        private String profileIcon;

        public String getName() {
            return name;
        }

        public String getProfileIcon() {
            return profileIcon;
        }
    }
}
