package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log;

import com.privonex.health.hp.modules.patient_health_data.model.api.AttachmentModel;

import java.io.Serializable;
import java.util.List;

/**
 * What an entry records. itemEntryType "1" is a reading of a tracker, "2" a note (noteEntryType 3
 * and 4: a subscription renewed or expired), "18" a missed reading. Times are millis; the
 * *Timezone fields are the same moments as the server shows them.
 */
public class PersonalHealthRecordItemEntry implements Serializable {
    private String id;
    private Data data;
    private String trackerName;
    private String trackerId;
    private String trackableId;
    private String itemEntryType;
    private String noteEntryType;
    private String recordedDate;
    private String recordedTime;
    private String timezone;
    private String takenFrom;
    private String recordedTimeTimezone;
    private String recordedDateTimezone;
    private String dateCreatedTimezone;
    private String note;
    private String createdBy;
    private Boolean hasAttachment;
    private List<AttachmentModel> attachments;

    public String getId() {
        return id;
    }

    public Data getData() {
        return data;
    }

    public String getTrackerName() {
        return trackerName;
    }

    public String getTrackerId() {
        return trackerId;
    }

    public String getTrackableId() {
        return trackableId;
    }

    public String getItemEntryType() {
        return itemEntryType;
    }

    public String getNoteEntryType() {
        return noteEntryType;
    }

    public String getRecordedDate() {
        return recordedDate;
    }

    /** The short name of the time zone the reading was taken in ("IST"). */
    public String getTimezone() {
        return timezone;
    }

    /** Where the reading came from: a code of the source (entered by hand, a device ...). */
    public String getTakenFrom() {
        return takenFrom;
    }

    public String getRecordedTime() {
        return recordedTime;
    }

    public String getRecordedTimeTimezone() {
        return recordedTimeTimezone;
    }

    public String getRecordedDateTimezone() {
        return recordedDateTimezone;
    }

    public String getDateCreatedTimezone() {
        return dateCreatedTimezone;
    }

    public String getNote() {
        return note;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public Boolean getHasAttachment() {
        return hasAttachment;
    }

    public List<AttachmentModel> getAttachments() {
        return attachments;
    }
}
