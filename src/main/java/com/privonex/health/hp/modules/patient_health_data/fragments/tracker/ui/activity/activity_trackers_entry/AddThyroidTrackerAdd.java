/*
 * Shows a form for adding or editing one thyroid tracker entry: eight numeric lab readings, a
 * note, a recorded date and time, and optional attachments. onCreate reads the intent extras,
 * binds the views, wires the click handlers and, when a MODEL entry was passed, pre-fills the form
 * and switches to update mode. The save button runs validate, then valueValidation, then either
 * sendData or updateTrackerData, guarded by canSubmit. Both requests fill the JSON template from
 * JsonString.sendJson under the FIELD_TYPE key by fixed position 0 to 7, the same order
 * setModelData uses when reading. A successful response returns RESULT_OK and closes the screen.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry;

import base.BaseActivity;

import aa.DateTimePickerDialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.activity.result.d_2;
import androidx.appcompat.widget.z_2;
import androidx.fragment.app.w0_2;

import app.config.ServerUrls;
import app.util.AppUtils;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.managers.image_uploader.CentralFileUploadView;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.modules.consultations.appointments.dialog.kt.DropDownModelFactory;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder.ViewInflater;
import com.privonex.health.hp.modules.consultations.monitoring.ui.ConsultationTextUtils;
import com.privonex.health.hp.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class.FieldAccessor;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_add.AddTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Entry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Field;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service.TrackerService;
import com.privonex.health.hp.modules.patient_health_data.model.api.AttachmentModel;

import session.SessionHelper;

import analytics.AnalyticsEvents;
import analytics.AnalyticsTracker;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state sits in public fields shared by the lifecycle steps, the validation chain and the
 * network callbacks. The order in onCreate decides which of these fields are set before each step
 * reads them.
 */
public class AddThyroidTrackerAdd extends BaseActivity {

    /**
     * The stored entry being edited, taken from the "MODEL" extra. When it is non-null, onCreate
     * calls setModelData, and updateTrackerData later reads its id as trackerEntryId.
     */
    public Entry entry;
    /**
     * FIELD_TYPE names the tracker section inside the JSON template and the trackable used for the
     * range lookups, and it also becomes the action bar title. Each of the three keeps "" when its
     * extra is absent.
     */
    public String FIELD_TYPE = "", TRACKER_ID = "", ALL_TRACKERS = "";
    /**
     * Set to true only inside setModelData. valueValidation reads it to choose the update request
     * over the add request.
     */
    public boolean isUpdateProcess = false;
    public String patientId = "";
    /**
     * patientUserIdId comes from the PATIENTUSER_ID extra and is sent as patientUserId.
     * TRACKABLEID is sent as trackableId and is also attached to every analytics event.
     */
    public String patientUserIdId = "", TRACKABLEID = "";
    /**
     * Boxed so it can stay null when the intent carries no extras bundle. init treats null the
     * same as false and hides the upload view.
     */
    private Boolean hasAttachment;
    /**
     * Guards against double submission. It is cleared just before a request is sent. It is set
     * back to true when the request fails or returns a false status. On success the activity
     * finishes.
     */
    public boolean canSubmit = true;
    /**
     * Created in init and filled by setModelData with the entry's stored attachments before they
     * are handed to fileUploadView.
     */
    private ArrayList<AttachImageModel> attachImageModels;

    private String ERR_UPLOAD_INCOMPLETE;
    /**
     * True means the optional rows count as showing. It starts true so that the first toggle call
     * in init hides the rows and flips this flag to false.
     */
    public boolean optionalFielaIsShow = true;

    public RelativeLayout relDateTop;
    /**
     * relativeLayout266 to relativeLayout268 are the optional rows that hideAndShowOptionalFields
     * hides and shows. relativeLayout271 is the header the user taps to toggle them.
     */
    public RelativeLayout relativeLayout266;
    public RelativeLayout relativeLayout267;
    public RelativeLayout relativeLayout268;
    public RelativeLayout relativeLayout271;
    public ImageView imageViewArrow;

    public ScrollView scrolViewBase;
    public View progressViewLayout;
    /**
     * Declaration order is not payload order. The JSON positions are TSH 0, TotalT4 1, FreeT4 2,
     * TotalT3 3, FreeT3 4, Thyroglobulin 5, AntiThyroglobulin 6, TPO 7.
     */
    public FloatingEditTextExt editTextDate, editTextTSH, editTextTotalT4, editTextFieldFreeT4, editTextFreeT3, editTextTotalT3, editTextThyroglobulin, editTextAntiThyroglobulinAntibody, editTextTPOAb_Anti_TPO_Antibody;
    public FloatingMultiLineEditTextExt editTextNote;
    public CentralFileUploadView fileUploadView;
    private TextViewBase lblTimeZone;
    private ImageView btnAttachFile;

    /**
     * Copies a stored entry into the form and puts the screen into update mode. Each position is
     * read only after its comparison with w0_2.e(trakerData) passes and its label matches the
     * expected name, ignoring case. A field stored under an unexpected label or at another
     * position therefore leaves its box empty instead of filling the wrong box.
     */
    private void setModelData(Entry entry){
        PersonalHealthRecordItemEntry trakerData = entry.getPersonalHealthRecordItemEntry();
        // Set first, so the save goes to the update endpoint even when no field data is present.
        isUpdateProcess = true;
        // Expand the optional section when any optional reading is present
        boolean showOptionalFields = false;
        // With no data object, the readings and note are skipped, but the date and attachments
        // below are still filled in.
        if(trakerData.getData()!=null){
            if(w0_2.e(trakerData) > 0){
                 if (((Field) FieldAccessor.getField(trakerData, 0)).getLabel().equalsIgnoreCase("TSH")) {
                    editTextTSH.setText(((Field) FieldAccessor.getField(trakerData, 0)).getValue());
                }
            }
            if(w0_2.e(trakerData) > 1){
                if (((Field) FieldAccessor.getField(trakerData, 1)).getLabel().equalsIgnoreCase("TotalT4")) {
                    editTextTotalT4.setText(((Field) FieldAccessor.getField(trakerData, 1)).getValue());
                }
            }
            if(w0_2.e(trakerData) > 2){
                if (((Field) FieldAccessor.getField(trakerData, 2)).getLabel().equalsIgnoreCase("FreeT4")) {
                    editTextFieldFreeT4.setText(((Field) FieldAccessor.getField(trakerData, 2)).getValue());
                }
            }
            if(w0_2.e(trakerData) > 3){
                if (((Field) FieldAccessor.getField(trakerData, 3)).getLabel().equalsIgnoreCase("TotalT3")) {
                    editTextTotalT3.setText(((Field) FieldAccessor.getField(trakerData, 3)).getValue());
                }
            }
            if(w0_2.e(trakerData) > 4){
                if (((Field) FieldAccessor.getField(trakerData, 4)).getLabel().equalsIgnoreCase("FreeT3")) {
                    editTextFreeT3.setText(((Field) FieldAccessor.getField(trakerData, 4)).getValue());
                }
            }
            if(w0_2.e(trakerData) > 5){
                if (((Field) FieldAccessor.getField(trakerData, 5)).getLabel().equalsIgnoreCase("Thyroglobulin")) {
                    editTextThyroglobulin.setText(((Field) FieldAccessor.getField(trakerData, 5)).getValue());
                    // A non-empty optional value asks for the optional section to be opened. For
                    // example, a stored Thyroglobulin value of "12" sets the flag, while "" leaves
                    // it false.
                    if(
                            (trakerData.getData().getFields().get(5).getValue().length() >0) ){
                        showOptionalFields = true;
                    }
                }
            }
            if(w0_2.e(trakerData) > 6){
                if (((Field) FieldAccessor.getField(trakerData, 6)).getLabel().equalsIgnoreCase("AntiThyroglobulinantibody")) {
                    editTextAntiThyroglobulinAntibody.setText(((Field) FieldAccessor.getField(trakerData, 6)).getValue());
                    if(
                            (trakerData.getData().getFields().get(6).getValue().length() >0) ){
                        showOptionalFields = true;
                    }
                }
            }
            if(w0_2.e(trakerData) > 7){
                if (((Field) FieldAccessor.getField(trakerData, 7)).getLabel().equalsIgnoreCase("ThyroidPeroxidaseAntibodies")) {
                    editTextTPOAb_Anti_TPO_Antibody.setText(((Field) FieldAccessor.getField(trakerData, 7)).getValue());
                    if(
                            (trakerData.getData().getFields().get(7).getValue().length() >0)){
                        showOptionalFields = true;
                    }
                }
            }
            // init has already collapsed the section and left optionalFielaIsShow false, so this
            // single call shows the rows. A second call would hide them again.
            if(showOptionalFields){
                hideAndShowOptionalFields();
            }
            // Sets the note box from the stored note; this happens only when the entry has a data
            // object.
            editTextNote.setText(trakerData.getData().getNote());
        }
        // Replaces the current-time default set in init. It joins the recorded date, formatted as
        // dd/MMM/yyyy, and the stored time-and-timezone string with a single space.
        editTextDate.setText(AppUtils.formatTimestamp(trakerData.getRecordedDate(), "dd/MMM/yyyy", null)+ " "+ trakerData.getRecordedTimeTimezone());

        // The URL carries the session token and this entry's id and ends with an empty
        // attachmentId parameter. It is passed unchanged to ViewInflater.bindAttachment for each
        // attachment.
        String attachUrl = ServerUrls.phrItemEntryAttachmentUrl + "&token=" + SessionHelper.getToken(AddThyroidTrackerAdd.this) + "&phrItemEntryId="
                + trakerData.getId() + "&attachmentId=";
        // Nothing is passed to the upload view when the entry has no attachments, so it keeps
        // whatever state init gave it.
        if (trakerData.getAttachments() != null && !trakerData.getAttachments().isEmpty()) {
            AttachImageModel attachmentModel;
            // Each stored attachment gets a fresh AttachImageModel. AttachImageBuilder builds it
            // with the "ON_ATTACHMENTS" tag, and the model is appended to the list. The full list
            // is passed to the upload view once, after the loop.
            for (AttachmentModel item : trakerData.getAttachments()){

                attachmentModel = new AttachImageModel();
                ViewInflater.bindAttachment(
                        AttachImageBuilder.build(item, attachmentModel, "ON_ATTACHMENTS", false, trakerData),
                        attachUrl,
                        item,
                        attachmentModel
                );
                attachImageModels.add(attachmentModel);
            }

            fileUploadView.setAttachments(attachImageModels);
        }
    }

    /**
     * Binds every view this activity uses and sets the defaults for a new entry. It must run
     * before setAction and setModelData, because both use these fields, and after getExtras,
     * because it reads hasAttachment.
     */
    public void init() {
        scrolViewBase = findViewById(R.id.scrolViewBase);
        fileUploadView = findViewById(R.id.fileUploadView);

        editTextDate = findViewById(R.id.editTextDate);
        relDateTop = findViewById(R.id.relDateTop);


        // The note box is bound under the editTextNotes id.
        editTextNote = findViewById(R.id.editTextNotes);

        relativeLayout266 = findViewById(R.id.relativeLayout266);
        relativeLayout267 = findViewById(R.id.relativeLayout267);
        relativeLayout268 = findViewById(R.id.relativeLayout268);
        relativeLayout271 = findViewById(R.id.relativeLayout271);

        imageViewArrow = findViewById(R.id.imageViewArrow);
        // Called after the arrow and the three rows are bound, because the toggle touches them.
        // This first call hides the rows and leaves the flag false.
        hideAndShowOptionalFields();

        editTextTSH = findViewById(R.id.editTextTSH);
        editTextTotalT4 = findViewById(R.id.editTextTotalT4);
        editTextFieldFreeT4 = findViewById(R.id.editTextFieldFreeT4);
        // The TotalT3 box is bound under the editTextFieldTotalT3 id.
        editTextTotalT3 = findViewById(R.id.editTextFieldTotalT3);
        editTextFreeT3 = findViewById(R.id.editTextFreeT3);

        editTextThyroglobulin = findViewById(R.id.editTextThyroglobulin);
        editTextAntiThyroglobulinAntibody = findViewById(R.id.editTextAntiThyroglobulinAntibody);
        editTextTPOAb_Anti_TPO_Antibody = findViewById(R.id.editTextTPOAb_Anti_TPO_Antibody);


        editTextTSH.requestFocus();
        // The default is the current time in "dd/MMM/yyyy hh:mm a". validate and the date
        // conversion in the requests parse the same pattern, so they must stay in step.
        editTextDate.setText(AppUtils.formatTimestamp(AppUtils.currentTimeMillisString(), "dd/MMM/yyyy hh:mm a", null));

        btnAttachFile = findViewById(R.id.btnAttachFile);
        lblTimeZone = findViewById(R.id.lblTimeZone);

        // Must exist before setModelData runs, because that method appends stored attachments to
        // this list.
        attachImageModels = new ArrayList<>();
        // The upload area is shown only when the HAS_ATTACHMENT extra was true. A missing extras
        // bundle leaves the value null, which hides it.
        fileUploadView.setVisibility(hasAttachment != null && hasAttachment ? View.VISIBLE : View.GONE);

        // The label shows the device's timezone abbreviation next to the date.
        lblTimeZone.setText(AppUtils.getTimezoneAbbreviation());
        // The message is loaded once here and reused by the upload check in valueValidation.
        ERR_UPLOAD_INCOMPLETE = getResources().getString(R.string.err_upload_incomplete);
    }

    /**
     * Builds and posts a new entry. The raw text of the eight boxes and the note goes into a fresh
     * copy of the template, and the FIELD_TYPE section is sent as "data" in a ten-pair key/value
     * request to addTrackerEntryUrl.
     */
    public void sendData() {
        JSONObject jsonObject = null;
        try {
            // The template is parsed again on every call, so values from an earlier attempt never
            // carry over into this one.
            jsonObject = new JSONObject(JsonString.sendJson);
            // Position 0 must stay TSH, and so on up to 7 for TPO. setModelData expects these
            // labels at the same indexes when the entry is read back.
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", editTextTSH.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", editTextTotalT4.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", editTextFieldFreeT4.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", editTextTotalT3.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(4).put("value", editTextFreeT3.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(5).put("value", editTextThyroglobulin.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(6).put("value", editTextAntiThyroglobulinAntibody.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(7).put("value", editTextTPOAb_Anti_TPO_Antibody.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // key and values are paired by index. Adding or removing a parameter means changing both
        // arrays at the same position.
        String[] key = new String[]{
                "patientUserId",
                "trackerId",
                "trackableId",

                "data",
                "attachmentId",
                "hasMedicalReport",
                "date",
                "token",
                "timezoneOffset",
                "tz"
        };

        // trackerId is always "-1" and hasMedicalReport is always "1". attachmentId is "" when
        // nothing is attached, otherwise the ids joined by AppUtils.joinAttachmentIds. The date is
        // converted by z_2.c from the display pattern.
        String[] values = new String[]{
                patientUserIdId,
                "-1",
                TRACKABLEID,

                jsonObject.optJSONObject(FIELD_TYPE).toString(),
                fileUploadView.getAttachImages().isEmpty() ? "" : AppUtils.joinAttachmentIds(fileUploadView.getAttachImages()),
                "1",
                z_2.c(editTextDate, "dd/MMM/yyyy hh:mm a"),
                SessionHelper.getToken(AddThyroidTrackerAdd.this),
                AppUtils.getUtcOffsetLabel(),
                AppUtils.getTimezoneId()

        };

        // Both callbacks record an analytics event tagged with TRACKABLEID before acting on the
        // result.
        TrackerService.getInstance().addTrackerEntry(AddThyroidTrackerAdd.this, key, values, new TrackerService.ServiceListener<AddTrackerEntry>() {
            @Override
            public void serviceSuccess(AddTrackerEntry item) {

                AnalyticsTracker.AnalyticsEvent analyticsEvent = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_SUCCESSFULLY);
                analyticsEvent.params.put("from", "Patient Detials");
                String trackerName = TRACKABLEID;
                analyticsEvent.params.put("trackableId", trackerName);

                // A false status keeps the screen open and re-enables saving so the user can
                // retry. Only a true status returns RESULT_OK with an empty intent and closes the
                // screen.
                if (item.getStatus()) {

                    Intent intent = new Intent();
                    setResult(Activity.RESULT_OK, intent);
                    finish();

                } else {
                    canSubmit = true;
                }
            }

            @Override
            public void serviceFailed(String error) {

                AnalyticsTracker.AnalyticsEvent analyticsEvent = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_FAILED);
                analyticsEvent.params.put("from", "Patient Detials");
                String trackerName = TRACKABLEID;
                analyticsEvent.params.put("trackableId", trackerName);
                analyticsEvent.params.put("reason", error);

                // Re-enabling here lets the user tap save again after a network or server failure.
                canSubmit = true;
            }
        }, ServerUrls.addTrackerEntryUrl);
    }

    /**
     * Builds the same field payload as sendData but sends an eleven-pair request to
     * updateTrackerEntryUrl. The added pairs are patientId and trackerEntryId, the latter being
     * the stored entry's id. The attachment parameter is named updateAttachmentid and sends "0"
     * rather than "" when nothing is attached.
     */
    public void updateTrackerData() {

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(JsonString.sendJson);
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", editTextTSH.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", editTextTotalT4.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", editTextFieldFreeT4.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", editTextTotalT3.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(4).put("value", editTextFreeT3.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(5).put("value", editTextThyroglobulin.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(6).put("value", editTextAntiThyroglobulinAntibody.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(7).put("value", editTextTPOAb_Anti_TPO_Antibody.getText().toString());

            jsonObject.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String[] key = new String[]{
                "patientId",
                "patientUserId",
                "trackerEntryId",
                "trackableId",
                "data",
                "updateAttachmentid",
                "hasMedicalReport",
                "date",
                "token",
                "timezoneOffset",
                "tz"
        };

        // entry is non-null whenever this runs, because isUpdateProcess is set only in
        // setModelData, and onCreate calls that only for a non-null entry.
        String[] values = new String[]{
                patientId,
                patientUserIdId,
                entry.getPersonalHealthRecordItemEntry().getId(),
                TRACKABLEID,
                jsonObject.optJSONObject(FIELD_TYPE).toString(),
                fileUploadView.getAttachImages().isEmpty() ? "0" : AppUtils.joinAttachmentIds(fileUploadView.getAttachImages()),
                "1",
                z_2.c(editTextDate, "dd/MMM/yyyy hh:mm a"),
                SessionHelper.getToken(AddThyroidTrackerAdd.this),
                AppUtils.getUtcOffsetLabel(),
                AppUtils.getTimezoneId()

        };

        TrackerService.getInstance().addTrackerEntry(AddThyroidTrackerAdd.this, key, values, new TrackerService.ServiceListener<AddTrackerEntry>() {
            @Override
            public void serviceSuccess(AddTrackerEntry item) {

                AnalyticsTracker.AnalyticsEvent analyticsEvent = trackWithProperties(AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_SUCCESSFULLU);
                analyticsEvent.params.put("from", "Patient Detials");
                String trackerName = TRACKABLEID;
                analyticsEvent.params.put("trackableId", trackerName);


                if (item.getStatus()) {
                    Intent intent = new Intent();
                    // The updated entry from the response goes back to the caller under the
                    // "PersonalHealthRecordItemEntry" extra.
                    intent.putExtra("PersonalHealthRecordItemEntry", item.getEntry());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    // As in sendData, a false status keeps the screen open and lets the user
                    // submit again.
                    canSubmit = true;
                }
            }

            @Override
            public void serviceFailed(String error) {

                AnalyticsTracker.AnalyticsEvent analyticsEvent = trackWithProperties(AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_FAILED);
                analyticsEvent.params.put("from", "Patient Detials");
                String trackerName = TRACKABLEID;
                analyticsEvent.params.put("trackableId", trackerName);
                analyticsEvent.params.put("reason", error);

                canSubmit = true;
            }
        }, ServerUrls.updateTrackerEntryUrl);
    }

    /**
     * Checks run in order, and each failure stops the chain without sending anything. An empty
     * date, then a future date, each set an error on the date box and scroll to the top. Then at
     * least one reading must be filled in. canSubmit is not touched here.
     */
    public void validate() {
        AppUtils.hideKeyboard(this);
        if (DropDownModelFactory.getTextLength(editTextDate) == 0) {
            editTextDate.setError(getResources().getString(R.string.error_text_date_missing));
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
        } else if (AppUtils.isFutureDate(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextDate.setError(getResources().getString(R.string.error_text_future_date));
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
        } else {

            // The toast appears only when all eight boxes are empty. A single filled box, even an
            // optional one, is enough to continue.
            if (ConsultationTextUtils.isEmptyText(editTextTSH)
                    && ConsultationTextUtils.isEmptyText(editTextTotalT4)
                    && ConsultationTextUtils.isEmptyText(editTextFieldFreeT4)
                    && ConsultationTextUtils.isEmptyText(editTextTotalT3)
                    && ConsultationTextUtils.isEmptyText(editTextFreeT3)
                    && ConsultationTextUtils.isEmptyText(editTextThyroglobulin)
                    && ConsultationTextUtils.isEmptyText(editTextAntiThyroglobulinAntibody)
                    && ConsultationTextUtils.isEmptyText(editTextTPOAb_Anti_TPO_Antibody)

            ) {
                AppUtils.showToast(this, getString(R.string.err_thyroid_tracker_enter_atleast_one_field), 0);
            } else {
                valueValidation();
            }
        }
    }

    /**
     * Turns box text into a number after trimming: " 4.5 " gives 4.5, and null or blank gives 0.
     * Non-numeric text throws NumberFormatException, which each caller catches to flag its own
     * box.
     */
    private double parseTextToDouble(String text) {
        if (text == null || text.trim().isEmpty()) {
            return 0;
        }

        return Double.parseDouble(text.trim());
    }

    /**
     * Loads the absMin and absMax limits for each reading, keyed by FIELD_TYPE and the field name.
     * It parses each filled box, then compares the values with their limits in a fixed order,
     * stops at the first problem, checks the uploads, and finally submits.
     */
    public void valueValidation() {
        // These limit parses sit outside any try block, so a non-numeric limit throws out of this
        // method before any box is checked.
        double maxNormalValuesTSH = Double.parseDouble(AppUtils.getTrackableFieldValue(FIELD_TYPE, "TSH", "absMax"));
        double minNormalValuesTSH = Double.parseDouble(AppUtils.getTrackableFieldValue(FIELD_TYPE, "TSH", "absMin"));
        double maxNormalValuesTotalT4 = Double.parseDouble(AppUtils.getTrackableFieldValue(FIELD_TYPE, "TotalT4", "absMax"));
        double minNormalValuesTotalT4 = Double.parseDouble(AppUtils.getTrackableFieldValue(FIELD_TYPE, "TotalT4", "absMin"));
        double maxNormalValuesFreeT4 = Double.parseDouble(AppUtils.getTrackableFieldValue(FIELD_TYPE, "FreeT4", "absMax"));
        double minNormalValuesFreeT4 = Double.parseDouble(AppUtils.getTrackableFieldValue(FIELD_TYPE, "FreeT4", "absMin"));
        double maxNormalValuesTotalT3 = Double.parseDouble(AppUtils.getTrackableFieldValue(FIELD_TYPE, "TotalT3", "absMax"));
        double minNormalValuesTotalT3 = Double.parseDouble(AppUtils.getTrackableFieldValue(FIELD_TYPE, "TotalT3", "absMin"));
        double maxNormalValuesFreeT3 = Double.parseDouble(AppUtils.getTrackableFieldValue(FIELD_TYPE, "FreeT3", "absMax"));
        double minNormalValuesFreeT3 = Double.parseDouble(AppUtils.getTrackableFieldValue(FIELD_TYPE, "FreeT3", "absMin"));
        double maxNormalValuesThyroglobulin = Double.parseDouble(AppUtils.getTrackableFieldValue(FIELD_TYPE, "Thyroglobulin", "absMax"));
        double minNormalValuesThyroglobulin = Double.parseDouble(AppUtils.getTrackableFieldValue(FIELD_TYPE, "Thyroglobulin", "absMin"));
        double maxNormalAntiThyroglobulinantibody = Double.parseDouble(AppUtils.getTrackableFieldValue(FIELD_TYPE, "AntiThyroglobulinantibody", "absMax"));
        double minNormalAntiThyroglobulinantibody = Double.parseDouble(AppUtils.getTrackableFieldValue(FIELD_TYPE, "AntiThyroglobulinantibody", "absMin"));
        double maxNormalThyroidPeroxidaseAntibodies = Double.parseDouble(AppUtils.getTrackableFieldValue(FIELD_TYPE, "ThyroidPeroxidaseAntibodies", "absMax"));
        double minNormalThyroidPeroxidaseAntibodies = Double.parseDouble(AppUtils.getTrackableFieldValue(FIELD_TYPE, "ThyroidPeroxidaseAntibodies", "absMin"));

        // An empty box keeps its own minimum, so it passes both range checks. For example, with
        // TSH blank and absMin 0.01, the value is 0.01, which is not below 0.01.
        double currentValuesTSH = minNormalValuesTSH;

        // A parse failure flags only this box and returns, so later boxes are neither parsed nor
        // flagged on this pass.
        if (!ConsultationTextUtils.isEmptyText(editTextTSH)) {
            try {
                currentValuesTSH = parseTextToDouble(editTextTSH.getText());
            } catch (NumberFormatException e) {
                editTextTSH.setError(getString(R.string.err_invalid_reading));
                return;
            }

        }

        double currentValuesTotalT4 = minNormalValuesTotalT4;

        if (!ConsultationTextUtils.isEmptyText(editTextTotalT4)) {
            try {
                currentValuesTotalT4 = parseTextToDouble(editTextTotalT4.getText());
            } catch (NumberFormatException e) {
                editTextTotalT4.setError(getString(R.string.err_invalid_reading));
                return;
            }
        }

        double currentValuesFreeT4 = minNormalValuesFreeT4;

        if (!ConsultationTextUtils.isEmptyText(editTextFieldFreeT4)) {
            try {
                currentValuesFreeT4 = parseTextToDouble(editTextFieldFreeT4.getText());
            } catch (NumberFormatException e) {
                editTextFieldFreeT4.setError(getString(R.string.err_invalid_reading));
                return;
            }
        }

        double currentValuesTotalT3 = minNormalValuesTotalT3;

        if (!ConsultationTextUtils.isEmptyText(editTextTotalT3)) {
            try {
                currentValuesTotalT3 = parseTextToDouble(editTextTotalT3.getText());
            } catch (NumberFormatException e) {
                editTextTotalT3.setError(getString(R.string.err_invalid_reading));
                return;
            }
        }

        double currentValuesFreeT3 = minNormalValuesFreeT3;

        if (!ConsultationTextUtils.isEmptyText(editTextFreeT3)) {
            try {
                currentValuesFreeT3 = parseTextToDouble(editTextFreeT3.getText());
            } catch (NumberFormatException e) {
                editTextFreeT3.setError(getString(R.string.err_invalid_reading));
                return;
            }
        }

        double currentValuesThyroglobulin = minNormalValuesThyroglobulin;

        if (!ConsultationTextUtils.isEmptyText(editTextThyroglobulin)) {
            try {
                currentValuesThyroglobulin = parseTextToDouble(editTextThyroglobulin.getText());
            } catch (NumberFormatException e) {
                editTextThyroglobulin.setError(getString(R.string.err_invalid_reading));
                return;
            }

        }

        double currentValuesAntiThyroglobulinantibody = minNormalAntiThyroglobulinantibody;

        if (!ConsultationTextUtils.isEmptyText(editTextAntiThyroglobulinAntibody)) {
            try {
                currentValuesAntiThyroglobulinantibody = parseTextToDouble(editTextAntiThyroglobulinAntibody.getText());
            } catch (NumberFormatException e) {
                editTextAntiThyroglobulinAntibody.setError(getString(R.string.err_invalid_reading));
                return;
            }
        }

        double currentValuesThyroidPeroxidaseAntibodies = minNormalThyroidPeroxidaseAntibodies;

        if (!ConsultationTextUtils.isEmptyText(editTextTPOAb_Anti_TPO_Antibody)) {
            try {
                currentValuesThyroidPeroxidaseAntibodies = parseTextToDouble(editTextTPOAb_Anti_TPO_Antibody.getText());
            } catch (NumberFormatException e) {
                editTextTPOAb_Anti_TPO_Antibody.setError(getString(R.string.err_invalid_reading));
                return;
            }
        }

        // The bounds are inclusive. With absMax 100, a value of 100 passes and 100.1 gets the
        // "greater" error. Checks run TSH first and TPO last, and only the first failure is shown.
        if (currentValuesTSH > maxNormalValuesTSH) {
            editTextTSH.setError(getString(R.string.error_value_greater));
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
            return;
        }

        if (currentValuesTSH < minNormalValuesTSH) {
            editTextTSH.setError(getString(R.string.error_value_less));
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
            return;
        }

        if (currentValuesTotalT4 > maxNormalValuesTotalT4) {
            editTextTotalT4.setError(getString(R.string.error_value_greater));
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
            return;
        }

        if (currentValuesTotalT4 < minNormalValuesTotalT4) {
            editTextTotalT4.setError(getString(R.string.error_value_less));
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
            return;
        }

        if (currentValuesFreeT4 > maxNormalValuesFreeT4) {
            editTextFieldFreeT4.setError(getString(R.string.error_value_greater));
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
            return;
        }

        if (currentValuesFreeT4 < minNormalValuesFreeT4) {
            editTextFieldFreeT4.setError(getString(R.string.error_value_less));
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
            return;
        }

        if (currentValuesTotalT3 > maxNormalValuesTotalT3) {
            editTextTotalT3.setError(getString(R.string.error_value_greater));
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
            return;
        }

        if (currentValuesTotalT3 < minNormalValuesTotalT3) {
            editTextTotalT3.setError(getString(R.string.error_value_less));
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
            return;
        }


        if (currentValuesFreeT3 > maxNormalValuesFreeT3) {
            editTextFreeT3.setError(getString(R.string.error_value_greater));
            return;
        }

        if (currentValuesFreeT3 < minNormalValuesFreeT3) {
            editTextFreeT3.setError(getString(R.string.error_value_less));
            return;
        }


        if (currentValuesThyroglobulin > maxNormalValuesThyroglobulin) {
            editTextThyroglobulin.setError(getString(R.string.error_value_greater));
            return;
        }

        if (currentValuesThyroglobulin < minNormalValuesThyroglobulin) {
            editTextThyroglobulin.setError(getString(R.string.error_value_less));
            return;
        }

        if (currentValuesAntiThyroglobulinantibody > maxNormalAntiThyroglobulinantibody) {
            editTextAntiThyroglobulinAntibody.setError(getString(R.string.error_value_greater));
            return;
        }

        if (currentValuesAntiThyroglobulinantibody < minNormalAntiThyroglobulinantibody) {
            editTextAntiThyroglobulinAntibody.setError(getString(R.string.error_value_less));
            return;
        }

        if (currentValuesThyroidPeroxidaseAntibodies > maxNormalThyroidPeroxidaseAntibodies) {
            editTextTPOAb_Anti_TPO_Antibody.setError(getString(R.string.error_value_greater));
            return;
        }

        if (currentValuesThyroidPeroxidaseAntibodies < minNormalThyroidPeroxidaseAntibodies) {
            editTextTPOAb_Anti_TPO_Antibody.setError(getString(R.string.error_value_less));
            return;
        }

        // This runs only after every value passes, so reading errors are reported before an
        // unfinished upload.
        if (fileUploadView.isUploadIncomplete()) {
            AppUtils.showToast(this, ERR_UPLOAD_INCOMPLETE, 0);
            return;
        }

        // Cleared before sending, so repeated save taps are ignored until a callback restores the
        // flag or the activity finishes.
        canSubmit = false;

        // Update mode comes only from setModelData, so a screen opened without MODEL always adds a
        // new entry.
        if (isUpdateProcess) {
            updateTrackerData();
        } else {
            sendData();
        }
    }

    @Override
    public String getActivityId() {
        // Returns the fixed identifier "AddThyroidTrackerAdd" for this screen.
        return "AddThyroidTrackerAdd";
    }

    /**
     * Copies the intent extras into fields. The four string extras and MODEL are assigned only
     * when present, so the "" defaults survive. patientId and patientUserIdId are assigned
     * unconditionally and become null when their keys are missing. Without an extras bundle
     * nothing is set and hasAttachment stays null.
     */
    public void getExtras() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("TYPE") != null) {
                FIELD_TYPE = getIntent().getExtras().getString("TYPE");
                // The raw TYPE string is also used as the action bar title.
                setActionBarTitle(FIELD_TYPE);
            }
            if (getIntent().getExtras().getString("ALL_TRACKERS") != null) {
                ALL_TRACKERS = getIntent().getExtras().getString("ALL_TRACKERS");
            }

            if (getIntent().getExtras().getString("TRACKER_ID") != null) {
                TRACKER_ID = getIntent().getExtras().getString("TRACKER_ID");
            }
            if (getIntent().getExtras().getString("TRACKABLEID") != null) {
                TRACKABLEID = getIntent().getExtras().getString("TRACKABLEID");
            }
            if (getIntent().getExtras().getSerializable("MODEL") != null) {
                // MODEL must hold a serialized Entry, otherwise this cast throws.
                entry = (Entry) getIntent().getExtras().getSerializable("MODEL");
            }
            patientId = getIntent().getExtras().getString("patientId");
            patientUserIdId = getIntent().getExtras().getString("PATIENTUSER_ID");
            // hasAttachment becomes false when the bundle exists but HAS_ATTACHMENT is absent.
            hasAttachment = getIntent().getBooleanExtra("HAS_ATTACHMENT", false);
        }
    }

    @Override
    public int getLayoutResourceId() {
        // Returns the layout resource that holds every view id bound in init.
        return R.layout.activity_thyroid_tracker_entry_ui;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the upload view before the base class, so attachment picks started
        // from it come back to it.
        fileUploadView.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackButtonCLick() {
        // Closes without calling setResult, so the caller receives Android's default
        // RESULT_CANCELED.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getExtras();
        init();
        setAction();
        if (entry !=null){
            setModelData(entry);
        }
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onMenuMainButtonClick() {
        // Ignores taps while a request is in flight, because valueValidation clears canSubmit
        // before sending.
        if (canSubmit) {
            validate();
        }
    }

    @Override
    public void onSearchButtonClick(String searchText) {

    }

    /**
     * Attaches the date picker to the date row and the optional-section toggle to its header row.
     */
    public void setAction() {
        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(AddThyroidTrackerAdd.this, new DateTimePickerDialog.DateTimePickerListener() {
                    @Override
                    public void saveClicked(String dateValue, String timeValue) {

                        // Only timeValue is used. It is parsed as "dd-MM-yyyy HH:mm" and shown in
                        // the display pattern, so a 24-hour "14:30" appears as "02:30" with an
                        // AM/PM marker.
                        editTextDate.setText(AppUtils.reformatDate(timeValue,
                                "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                    }
                });
                d_2.d(0, dateTimePickerDialog.getWindow(), dateTimePickerDialog);
            }
        });


        // Each tap flips the optional rows between hidden and shown.
        relativeLayout271.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAndShowOptionalFields();

            }
        });
    }

    /**
     * Toggles the three optional rows and the arrow icon based on optionalFielaIsShow. When true,
     * it hides the rows and shows the down arrow. When false, it shows them with the up arrow.
     * Each call flips the flag, so calls must stay paired with the state that init and
     * setModelData expect.
     */
    public void hideAndShowOptionalFields() {
        if (optionalFielaIsShow) {
            imageViewArrow.setImageResource(R.drawable.down_arrow2);
            optionalFielaIsShow = !optionalFielaIsShow;
            relativeLayout266.setVisibility(View.GONE);
            relativeLayout267.setVisibility(View.GONE);
            relativeLayout268.setVisibility(View.GONE);

        } else {

            imageViewArrow.setImageResource(R.drawable.up_arrow);
            optionalFielaIsShow = !optionalFielaIsShow;
            relativeLayout266.setVisibility(View.VISIBLE);
            relativeLayout267.setVisibility(View.VISIBLE);
            relativeLayout268.setVisibility(View.VISIBLE);
        }

    }




    @Override
    public void searchBackClicked() {

    }

    @Override
    public void searchInitialClicked() {


    }

    @Override
    public int setActionBarTitle() {
        // Returns the string resource used as the default title; getExtras may replace it with
        // TYPE.
        return R.string.add_tracker_activity_title;
    }

    @Override
    public int[] setToolBarIcons() {
        // Four icon slots: the back icon first, the save icon last, and 0 in the two middle slots.
        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
    }
}
