package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.addTrackerSeekBarWithSingleField;

import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class.TrackerUtils;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.TrackableFieldModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.TrackableModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_add.AddTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service.TrackerService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import analytics.AnalyticsEvents;
import analytics.AnalyticsTracker;
import app.config.ServerUrls;
import app.util.AppUtils;
import base.BaseActivity;
import session.SessionHelper;

/**
 * The slider screen's presenter: it sets the screen up from the tracker's definition (its choices
 * and its scale), checks the form and saves the entry: the chosen status in the choices' field and,
 * when that status shows the scale, the scale's value in the scale's field.
 */
public class AddTrackerSeekBarWithSingleFieldPresenterImpl implements AddTrackerSeekBarWithSingleFieldPresenter {
    private final BaseActivity activity;
    private final AddTrackerSeekBarWithSingleFieldView view;
    private final String trackableId;
    private boolean apiCallInProgress;

    public AddTrackerSeekBarWithSingleFieldPresenterImpl(BaseActivity activity, String trackableId) {
        this.activity = activity;
        this.view = (AddTrackerSeekBarWithSingleFieldView) activity;
        this.trackableId = trackableId;
        init();
    }

    private void init() {
        view.initHelp(trackableId);
        try {
            TrackableModel tracker = TrackerUtils.getTrackableModel(trackableId);
            String radioFieldName = TrackerUtils.getFieldForRadioButton(trackableId);
            String seekBarFieldName = TrackerUtils.getFieldForSeekBar(trackableId);
            for (TrackableFieldModel field : tracker.getFields()) {
                if (seekBarFieldName.equalsIgnoreCase(field.getName())) {
                    view.setUpSeekBar(field);
                } else if (radioFieldName.equalsIgnoreCase(field.getName())) {
                    view.setUpRadioButtons(field);
                }
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isAPICallInProgress() {
        return apiCallInProgress;
    }

    /** In order: the date is given and not in the future, and no upload is pending; then the entry is sent. */
    @Override
    public void validateFields(AddTrackerSeekBarWithSingleFieldDataSet dataSet, boolean isAdd) {
        AppUtils.hideKeyboard(activity);
        if (dataSet.getTakenOn() == null || dataSet.getTakenOn().trim().isEmpty()) {
            view.showEmptyValidationErrorForReadingTaken();
            return;
        }
        if (AppUtils.isFutureDate(dataSet.getTakenOn(), "dd/MMM/yyyy hh:mm a")) {
            view.showValidationErrorForReadingTaken();
            return;
        }
        if (!view.isAttachmentComplete()) {
            view.showAttachmentNotCompleteError();
            return;
        }
        apiCallInProgress = true;
        String ids = "";
        if (dataSet.getAttachmentIds() != null) {
            for (AttachImageModel attachment : dataSet.getAttachmentIds()) {
                ids += (ids.isEmpty() ? "" : ",") + attachment.getAttachmentId();
            }
        }
        String date = AppUtils.dateToMillisString(dataSet.getTakenOn(), "dd/MMM/yyyy hh:mm a");
        if (isAdd) {
            TrackerService.getInstance().addTrackerEntry(activity,
                    new String[]{"patientUserId", "trackerId", "trackableId", "data", "attachmentId", "hasMedicalReport", "date", "token", "timezoneOffset", "tz", "ts"},
                    new String[]{dataSet.getPatientUserId(), "-1", dataSet.getTrackableId(), getSendJson(dataSet), ids, "1", date,
                            SessionHelper.getToken(activity), AppUtils.getUtcOffsetLabel(), AppUtils.getTimezoneId(), "123456789"},
                    listener(AnalyticsEvents.EVENT_TRACKER_ADDED_SUCCESSFULLY, AnalyticsEvents.EVENT_TRACKER_ADDED_FAILED), ServerUrls.addTrackerEntryUrl);
        } else {
            TrackerService.getInstance().addTrackerEntry(activity,
                    new String[]{"patientId", "patientUserId", "trackerEntryId", "trackableId", "data", "updateAttachmentid", "hasMedicalReport", "date", "token", "timezoneOffset", "tz", "ts"},
                    new String[]{dataSet.getPatientId(), dataSet.getPatientUserId(), dataSet.getTrackerEntryId(), dataSet.getTrackableId(),
                            getSendJson(dataSet), ids.isEmpty() ? "0" : ids, "1", date, SessionHelper.getToken(activity),
                            AppUtils.getUtcOffsetLabel(), AppUtils.getTimezoneId(), "123456789"},
                    listener(AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_SUCCESSFULLU, AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_FAILED), ServerUrls.updateTrackerEntryUrl);
        }
    }

    private TrackerService.ServiceListener<AddTrackerEntry> listener(String successEvent, String failureEvent) {
        return new TrackerService.ServiceListener<AddTrackerEntry>() {
            @Override
            public void serviceSuccess(AddTrackerEntry entry) {
                apiCallInProgress = false;
                AnalyticsTracker.AnalyticsEvent event = activity.trackWithProperties(successEvent);
                event.properties.put("from", "Patient Detials");
                event.properties.put("trackableId", trackableId);
                if (entry.getStatus()) {
                    view.onAPISuccess(entry);
                } else {
                    view.onAPIFailure();
                }
            }

            @Override
            public void serviceFailed(String reason) {
                apiCallInProgress = false;
                AnalyticsTracker.AnalyticsEvent event = activity.trackWithProperties(failureEvent);
                event.properties.put("from", "Patient Detials");
                event.properties.put("trackableId", trackableId);
                event.properties.put("reason", reason);
                view.onAPIFailure();
            }
        };
    }

    /** The tracker's template (JsonString.sendJson under the type) with the status, the scale's value when the status shows the scale, and the note. */
    private String getSendJson(AddTrackerSeekBarWithSingleFieldDataSet dataSet) {
        try {
            JSONObject data = new JSONObject(JsonString.sendJson).getJSONObject(dataSet.getType());
            String radioFieldName = TrackerUtils.getFieldForRadioButton(trackableId);
            String seekBarFieldName = TrackerUtils.getFieldForSeekBar(trackableId);
            JSONArray fields = data.getJSONArray("fields");
            for (int i = 0; i < fields.length(); i++) {
                JSONObject field = fields.getJSONObject(i);
                if (radioFieldName.equalsIgnoreCase(field.optString("name"))) {
                    field.put("value", dataSet.getStatus() == null ? "" : dataSet.getStatus().getValue());
                } else if (seekBarFieldName.equalsIgnoreCase(field.optString("name"))) {
                    boolean scaleShown = dataSet.getStatus() != null && dataSet.getStatus().getShowSecondary();
                    field.put("value", scaleShown ? String.valueOf(dataSet.getScaleValue()) : "");
                }
            }
            data.put("note", dataSet.getNote() == null ? "" : dataSet.getNote().trim());
            return data.toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
