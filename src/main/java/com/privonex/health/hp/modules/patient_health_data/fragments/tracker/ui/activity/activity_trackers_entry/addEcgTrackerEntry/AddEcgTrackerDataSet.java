package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.addEcgTrackerEntry;

import com.privonex.health.hp.models.AttachImageModel;

import java.util.ArrayList;

/** What the ECG screen saves: the patient, the entry edited ("-1" for a new one), when it was taken, the note, the uploaded attachments, the tracker. */
public class AddEcgTrackerDataSet {
    private String patientId;
    private String patientUserId;
    private String trackerEntryId;
    private String takenOn;
    private String note;
    private ArrayList<AttachImageModel> attachmentIds;
    private String type;
    private String trackableId;

    public String getPatientId() {
        return patientId;
    }

    public AddEcgTrackerDataSet setPatientId(String patientId) {
        this.patientId = patientId;
        return this;
    }

    public String getPatientUserId() {
        return patientUserId;
    }

    public AddEcgTrackerDataSet setPatientUserId(String patientUserId) {
        this.patientUserId = patientUserId;
        return this;
    }

    public String getTrackerEntryId() {
        return trackerEntryId;
    }

    public AddEcgTrackerDataSet setTrackerEntryId(String trackerEntryId) {
        this.trackerEntryId = trackerEntryId;
        return this;
    }

    public String getTakenOn() {
        return takenOn;
    }

    public AddEcgTrackerDataSet setTakenOn(String takenOn) {
        this.takenOn = takenOn;
        return this;
    }

    public String getNote() {
        return note;
    }

    public AddEcgTrackerDataSet setNote(String note) {
        this.note = note;
        return this;
    }

    public ArrayList<AttachImageModel> getAttachmentIds() {
        return attachmentIds;
    }

    public AddEcgTrackerDataSet setAttachmentIds(ArrayList<AttachImageModel> attachmentIds) {
        this.attachmentIds = attachmentIds;
        return this;
    }

    public String getType() {
        return type;
    }

    public AddEcgTrackerDataSet setType(String type) {
        this.type = type;
        return this;
    }

    public String getTrackableId() {
        return trackableId;
    }

    public AddEcgTrackerDataSet setTrackableId(String trackableId) {
        this.trackableId = trackableId;
        return this;
    }
}
