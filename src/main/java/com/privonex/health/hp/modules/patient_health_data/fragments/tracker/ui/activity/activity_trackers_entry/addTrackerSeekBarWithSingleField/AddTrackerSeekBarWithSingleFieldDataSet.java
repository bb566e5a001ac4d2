package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.addTrackerSeekBarWithSingleField;

import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.TrackableFieldOptionModel;

import java.util.ArrayList;

/** What the slider screen saves: as the ECG screen's, with the chosen status and the slider's value. */
public class AddTrackerSeekBarWithSingleFieldDataSet {
    private String patientId;
    private String patientUserId;
    private String trackerEntryId;
    private String takenOn;
    private String note;
    private ArrayList<AttachImageModel> attachmentIds;
    private String type;
    private String trackableId;
    private TrackableFieldOptionModel status;
    private int scaleValue;

    public String getPatientId() {
        return patientId;
    }

    public AddTrackerSeekBarWithSingleFieldDataSet setPatientId(String patientId) {
        this.patientId = patientId;
        return this;
    }

    public String getPatientUserId() {
        return patientUserId;
    }

    public AddTrackerSeekBarWithSingleFieldDataSet setPatientUserId(String patientUserId) {
        this.patientUserId = patientUserId;
        return this;
    }

    public String getTrackerEntryId() {
        return trackerEntryId;
    }

    public AddTrackerSeekBarWithSingleFieldDataSet setTrackerEntryId(String trackerEntryId) {
        this.trackerEntryId = trackerEntryId;
        return this;
    }

    public String getTakenOn() {
        return takenOn;
    }

    public AddTrackerSeekBarWithSingleFieldDataSet setTakenOn(String takenOn) {
        this.takenOn = takenOn;
        return this;
    }

    public String getNote() {
        return note;
    }

    public AddTrackerSeekBarWithSingleFieldDataSet setNote(String note) {
        this.note = note;
        return this;
    }

    public ArrayList<AttachImageModel> getAttachmentIds() {
        return attachmentIds;
    }

    public AddTrackerSeekBarWithSingleFieldDataSet setAttachmentIds(ArrayList<AttachImageModel> attachmentIds) {
        this.attachmentIds = attachmentIds;
        return this;
    }

    public String getType() {
        return type;
    }

    public AddTrackerSeekBarWithSingleFieldDataSet setType(String type) {
        this.type = type;
        return this;
    }

    public String getTrackableId() {
        return trackableId;
    }

    public AddTrackerSeekBarWithSingleFieldDataSet setTrackableId(String trackableId) {
        this.trackableId = trackableId;
        return this;
    }

    public TrackableFieldOptionModel getStatus() {
        return status;
    }

    public AddTrackerSeekBarWithSingleFieldDataSet setStatus(TrackableFieldOptionModel status) {
        this.status = status;
        return this;
    }

    public int getScaleValue() {
        return scaleValue;
    }

    public AddTrackerSeekBarWithSingleFieldDataSet setScaleValue(int scaleValue) {
        this.scaleValue = scaleValue;
        return this;
    }
}
