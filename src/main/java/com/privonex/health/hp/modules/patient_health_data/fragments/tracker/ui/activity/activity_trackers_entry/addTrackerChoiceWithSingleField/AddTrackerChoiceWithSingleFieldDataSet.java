package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.addTrackerChoiceWithSingleField;

import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.TrackableFieldOptionModel;

import java.util.ArrayList;

/** What the choice screen saves: as the ECG screen's, with the chosen result and the typed value. */
public class AddTrackerChoiceWithSingleFieldDataSet {
    private String patientId;
    private String patientUserId;
    private String trackerEntryId;
    private String takenOn;
    private String note;
    private ArrayList<AttachImageModel> attachmentIds;
    private String type;
    private String trackableId;
    private TrackableFieldOptionModel testResult;
    private String value;

    public String getPatientId() {
        return patientId;
    }

    public AddTrackerChoiceWithSingleFieldDataSet setPatientId(String patientId) {
        this.patientId = patientId;
        return this;
    }

    public String getPatientUserId() {
        return patientUserId;
    }

    public AddTrackerChoiceWithSingleFieldDataSet setPatientUserId(String patientUserId) {
        this.patientUserId = patientUserId;
        return this;
    }

    public String getTrackerEntryId() {
        return trackerEntryId;
    }

    public AddTrackerChoiceWithSingleFieldDataSet setTrackerEntryId(String trackerEntryId) {
        this.trackerEntryId = trackerEntryId;
        return this;
    }

    public String getTakenOn() {
        return takenOn;
    }

    public AddTrackerChoiceWithSingleFieldDataSet setTakenOn(String takenOn) {
        this.takenOn = takenOn;
        return this;
    }

    public String getNote() {
        return note;
    }

    public AddTrackerChoiceWithSingleFieldDataSet setNote(String note) {
        this.note = note;
        return this;
    }

    public ArrayList<AttachImageModel> getAttachmentIds() {
        return attachmentIds;
    }

    public AddTrackerChoiceWithSingleFieldDataSet setAttachmentIds(ArrayList<AttachImageModel> attachmentIds) {
        this.attachmentIds = attachmentIds;
        return this;
    }

    public String getType() {
        return type;
    }

    public AddTrackerChoiceWithSingleFieldDataSet setType(String type) {
        this.type = type;
        return this;
    }

    public String getTrackableId() {
        return trackableId;
    }

    public AddTrackerChoiceWithSingleFieldDataSet setTrackableId(String trackableId) {
        this.trackableId = trackableId;
        return this;
    }

    public TrackableFieldOptionModel getTestResult() {
        return testResult;
    }

    public AddTrackerChoiceWithSingleFieldDataSet setTestResult(TrackableFieldOptionModel testResult) {
        this.testResult = testResult;
        return this;
    }

    public String getValue() {
        return value;
    }

    public AddTrackerChoiceWithSingleFieldDataSet setValue(String value) {
        this.value = value;
        return this;
    }
}
