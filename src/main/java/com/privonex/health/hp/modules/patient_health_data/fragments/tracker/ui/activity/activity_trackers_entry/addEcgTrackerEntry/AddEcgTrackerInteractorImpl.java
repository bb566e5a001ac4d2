/*
 * Turns an AddEcgTrackerDataSet into the parameters of a tracker-entry request and sends it
 * through the TrackerService singleton, to the add URL or the update URL. Keys and values are
 * parallel arrays, so a value's position must match its key. Attachment ids are joined into one
 * comma-separated string, and the note is wrapped in a JSON template chosen by the entry type.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.addEcgTrackerEntry;

import base.BaseActivity;

import app.config.ServerUrls;
import app.util.AppUtils;

import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service.TrackerService;

import session.SessionHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AddEcgTrackerInteractorImpl implements AddEcgTrackerInteractor {
    public AddEcgTrackerInteractorImpl(BaseActivity activity) {
        this.activity = activity;
    }

    private BaseActivity activity;

    @Override
    public void saveData(AddEcgTrackerDataSet stage, TrackerService.ServiceListener listener) {
        // Joins ids with commas and adds a separator only once text exists; ids 11, 12 and 13 give
        // "11,12,13". With no attachments the result stays empty.
        ArrayList<AttachImageModel> attachIds =  stage.getAttachmentIds();
        String mAttachId = "";
        if(attachIds != null && !stage.getAttachmentIds().isEmpty()) {
            for (AttachImageModel id : stage.getAttachmentIds()) {
                mAttachId +=  (mAttachId.trim().isEmpty() ? "" : "," )+  id.getAttachmentId();
            }
        }
        // A new entry always sends trackerId "-1" and an empty attachmentId when there are no
        // attachments. The date field is parsed with "dd/MMM/yyyy hh:mm a" and sent as
        // milliseconds.
        TrackerService.getInstance().addTrackerEntry(activity, new String[]{"patientUserId", "trackerId", "trackableId","data", "attachmentId", "hasMedicalReport", "date", "token", "timezoneOffset", "tz", "ts"}, new String[]{stage.getPatientUserId(), "-1", stage.getTrackableId(), getSendJson(stage), mAttachId, "1", AppUtils.dateToMillisString(stage.getTakenOn(), "dd/MMM/yyyy hh:mm a"), SessionHelper.getToken(activity), AppUtils.getUtcOffsetLabel(), AppUtils.getTimezoneId(), "123456789"}, listener, ServerUrls.addTrackerEntryUrl);
    }

    @Override
    public void updateData(AddEcgTrackerDataSet stage, TrackerService.ServiceListener listener) {
        ArrayList<AttachImageModel> attachIds =  stage.getAttachmentIds();
        String mAttachId = "";
        if(attachIds != null && !stage.getAttachmentIds().isEmpty()) {
            for (AttachImageModel id : stage.getAttachmentIds()) {
                mAttachId +=  (mAttachId.trim().isEmpty() ? "" : "," )+  id.getAttachmentId();
            }
        }

            // Unlike save, this also sends patientId and trackerEntryId, uses the key
            // "updateAttachmentid", and sends "0" when there are no attachments.
            TrackerService.getInstance().addTrackerEntry(activity, new String[]{"patientId", "patientUserId", "trackerEntryId", "trackableId", "data", "updateAttachmentid", "hasMedicalReport", "date", "token", "timezoneOffset", "tz", "ts"}, new String[]{stage.getPatientId(), stage.getPatientUserId(), stage.getTrackerEntryId(), stage.getTrackableId(), getSendJson(stage), mAttachId.trim().isEmpty() ?"0" : mAttachId,"1", AppUtils.dateToMillisString(stage.getTakenOn(), "dd/MMM/yyyy hh:mm a"), SessionHelper.getToken(activity), AppUtils.getUtcOffsetLabel(), AppUtils.getTimezoneId(), "123456789"}, listener, ServerUrls.updateTrackerEntryUrl);
    }

    /**
     * Takes the object keyed by the entry type from the JsonString.sendJson template and adds the
     * trimmed note. If parsing fails before obj is set, the error is logged and "" is sent.
     */
    private String getSendJson(AddEcgTrackerDataSet stage){
        stage.getType();
        JSONObject obj = null;
        try {
            obj = new JSONObject(JsonString.sendJson).optJSONObject(stage.getType());
            obj.put("note",stage.getNote().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj == null ? "" : obj.toString();
    }




}
