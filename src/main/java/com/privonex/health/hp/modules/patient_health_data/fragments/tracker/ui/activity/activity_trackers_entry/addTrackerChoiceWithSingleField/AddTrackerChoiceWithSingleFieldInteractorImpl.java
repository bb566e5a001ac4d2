/*
 * Builds the request parameters for adding a tracker entry, updating one, and saving unit
 * settings, and passes them to the TrackerService singleton with the caller's listener. Save and
 * update join attachment ids the same way and share the JSON payload from getSendDataJson, which
 * fills a per-type template. They differ in the keys sent and the endpoint used. The stored
 * activity supplies the session token and the service context, so the constructor must set it
 * before any call.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.addTrackerChoiceWithSingleField;

import base.BaseActivity;

import app.config.ServerUrls;
import app.util.AppUtils;
import session.SessionHelper;

import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service.TrackerService;
import com.privonex.health.hp.modules.virtual_practice_settings.model.UserUnitSettingsModel;

import org.json.JSONException;
import org.json.JSONObject;

public class AddTrackerChoiceWithSingleFieldInteractorImpl implements AddTrackerChoiceWithSingleFieldInteractor {

    /**
     * Set only by the constructor; used for the session token and as the service context.
     */
    private BaseActivity activity;

    @Override
    public void saveData(AddTrackerChoiceWithSingleFieldDataSet dataSet, TrackerService.ServiceListener response) {
        //For image attachments
        String ids = "";
        // Attachment ids are joined with commas: ids A, B and C give "A,B,C". A null or empty list
        // leaves ids as "".
        if (dataSet.getAttachmentIds() != null && !dataSet.getAttachmentIds().isEmpty()) {
            for (AttachImageModel attachment : dataSet.getAttachmentIds()) {
                //comma separated attachmentIds i.e.(Id1,Id2,Id3)
                ids = ids + (ids.trim().isEmpty() ? "" : ",") + attachment.getAttachmentId();
            }
        }

        String url = ServerUrls.addTrackerEntryUrl;
        String[] params = {"patientUserId", "trackerId", "trackableId", "data", "attachmentId", "hasMedicalReport", "date",
                "token", "timezoneOffset", "tz", "ts"};

        // Each value matches the key at the same index in params, so both arrays must change
        // together. trackerId is sent as "-1" and hasMedicalReport as "1"; the date is converted
        // from the "dd/MMM/yyyy hh:mm a" text to a millisecond string.
        String[] values = {dataSet.getPatientUserId(), "-1", dataSet.getTrackableId(), getSendDataJson(dataSet), ids, "1",
                AppUtils.dateToMillisString(dataSet.getTakenOn(), "dd/MMM/yyyy hh:mm a"),
                SessionHelper.getToken(activity), AppUtils.getUtcOffsetLabel(), AppUtils.getTimezoneId(),
                "123456789"};

        TrackerService.getInstance().addTrackerEntry(activity, params, values, response, ServerUrls.addTrackerEntryUrl);

    }

    @Override
    public void updateData(AddTrackerChoiceWithSingleFieldDataSet dataSet, TrackerService.ServiceListener response) {

        //For image attachments
        String ids = "";
        if (dataSet.getAttachmentIds() != null && !dataSet.getAttachmentIds().isEmpty()) {
            for (AttachImageModel attachment : dataSet.getAttachmentIds()) {
                //comma separated attachmentIds i.e.(Id1,Id2,Id3)
                ids = ids + (ids.trim().isEmpty() ? "" : ",") + attachment.getAttachmentId();
            }
        }

        String url = ServerUrls.updateTrackerEntryUrl;
        String[] params = {"patientId", "patientUserId", "trackerEntryId", "trackableId", "data", "updateAttachmentid",
                "hasMedicalReport", "date", "token", "timezoneOffset", "tz", "ts"};

        // Unlike save, an empty attachment list is sent as "0" for updateAttachmentid rather than
        // as an empty string.
        String[] values = {dataSet.getPatientId(), dataSet.getPatientUserId(), dataSet.getTrackerEntryId(),
                dataSet.getTrackableId(), getSendDataJson(dataSet), ids.trim().isEmpty() ? "0" : ids, "1",
                AppUtils.dateToMillisString(dataSet.getTakenOn(), "dd/MMM/yyyy hh:mm a"),
                SessionHelper.getToken(activity), AppUtils.getUtcOffsetLabel(), AppUtils.getTimezoneId(),
                "123456789"};

        // Reuses the add call, with the update endpoint passed as its last argument.
        TrackerService.getInstance().addTrackerEntry(activity, params, values, response, ServerUrls.updateTrackerEntryUrl);
    }

    public AddTrackerChoiceWithSingleFieldInteractorImpl(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Takes the object for the dataset's type from the sendJson template. It writes the chosen
     * result's value into fields[0] and the text value into fields[1], then adds the trimmed note.
     * If a JSONException occurs before the object is taken, it returns "".
     */
    private String getSendDataJson(AddTrackerChoiceWithSingleFieldDataSet dataSet) {
        JSONObject jsonObject = null;
        String type = dataSet.getType();
        try {
            JSONObject template = new JSONObject(JsonString.sendJson);
            jsonObject = template.optJSONObject(dataSet.getType());

            JSONObject radio = jsonObject.optJSONArray("fields").getJSONObject(0);
            // With no result chosen, the choice value is sent as an empty string.
            radio.put("value", dataSet.getTestResult() != null ? dataSet.getTestResult().getValue() : "");

            String value = "";
            // The text value is kept only when trackableId is "54" or the chosen result shows a
            // secondary field. Otherwise an empty string is sent, so text for a hidden field is
            // not saved.
            if ("54".equalsIgnoreCase(dataSet.getTrackableId()) ||
                    (dataSet.getTestResult() != null && dataSet.getTestResult().getShowSecondary())) {
                value = dataSet.getValue();
            }
            JSONObject text = jsonObject.optJSONArray("fields").getJSONObject(1);
            text.put("value", value);

            jsonObject.put("note", dataSet.getNote().trim());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject != null ? jsonObject.toString() : "";
    }

    @Override
    public void updateUnitSettings(UserUnitSettingsModel unitSettings, TrackerService.ServiceListener response) {

        String url = ServerUrls.setUnitSettingsUrl;
        String[] params = {"height", "weight", "waist", "temperature", "bloodsugar", "cholesterol",
                "bloodKetone", "urineGlucose", "timezoneOffset", "deviceType", "token"};
        // Every unit is sent, not just the changed one; each int becomes a string by
        // concatenation, and deviceType is fixed at "1".
        String[] values = {"" + unitSettings.getHeight(), "" + unitSettings.getWeight(), "" + unitSettings.getWaist(),
                "" + unitSettings.getTemperature(),
                "" + unitSettings.getBloodsugar(), "" + unitSettings.getCholesterol(),
                "" + unitSettings.getBloodKetone(), "" + unitSettings.getUrineGlucose(),
                AppUtils.getUtcOffsetLabel(), "1", SessionHelper.getToken(activity)};

        TrackerService.getInstance().setUnitSettingsUsingToken(activity, params, values, response, ServerUrls.setUnitSettingsUrl);

    }
}
