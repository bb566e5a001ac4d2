package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.addTrackerChoiceWithSingleField;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;
import com.privonex.health.hp.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.managers.image_uploader.CentralFileUploadView;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder.ViewInflater;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.TrackableFieldModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.TrackableFieldOptionModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_add.AddTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Entry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Field;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.AttachImageBuilder;
import com.privonex.health.hp.modules.patient_health_data.model.api.AttachmentModel;

import java.util.ArrayList;
import java.util.List;

import aa.DateTimePickerDialog;
import app.config.ServerUrls;
import app.util.AppUtils;
import base.BaseActivity;
import session.SessionHelper;

/**
 * A reading of a choice and an optional value (the ketone and urine glucose tests and the like:
 * the result, and the measured value where the result asks for it, in the unit the user chose).
 * Opened with TYPE (the tracker's name), TRACKABLEID, PATIENTUSER_ID, patientId, HAS_ATTACHMENT,
 * and MODEL (the entry) to edit one. The presenter checks and saves; this screen shows.
 */
public class AddTrackerChoiceWithSingleFieldActivity extends BaseActivity implements AddTrackerChoiceWithSingleFieldView {
    private FloatingEditTextExt editTextDate;
    private FloatingEditTextExt editTextValue;
    private FloatingMultiLineEditTextExt editTextNotes;
    private TextViewBase lblTimeZone;
    private TextViewBase lblTestResult;
    private LinearLayout grpRadioButtons;
    private DropDownView dropDownUnit;
    private View lytValue;
    public CentralFileUploadView fileUploadView;
    private final List<RadioButtonCustom> radios = new ArrayList<>();
    private TrackableFieldOptionModel testResult;
    private ArrayList<DropDownModel> units;
    private AddTrackerChoiceWithSingleFieldPresenter presenter;
    private Entry entry;
    private String TYPE = "", TRACKABLEID = "", patientId = "", patientUserId = "";
    private boolean hasAttachment;

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_add_tracker_choice_with_single_field;
    }

    @Override
    public String getActivityId() {
        return "AddTrackerChoiceWithSingleFieldActivity";
    }

    @Override
    public int setActionBarTitle() {
        return R.string.vp_add_tracker_activity_title;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        entry = (Entry) extras.getSerializable("MODEL");
        TYPE = extras.getString("TYPE", "");
        TRACKABLEID = extras.getString("TRACKABLEID", "");
        patientId = extras.getString("patientId", "");
        patientUserId = extras.getString("PATIENTUSER_ID", "");
        hasAttachment = extras.getBoolean("HAS_ATTACHMENT", false);
        if (!TYPE.trim().isEmpty()) setActionBarTitle(TYPE);

        editTextDate = findViewById(R.id.editTextDate);
        editTextValue = findViewById(R.id.editTextValue);
        editTextNotes = findViewById(R.id.editTextNotes);
        lblTimeZone = findViewById(R.id.lblTimeZone);
        lblTestResult = findViewById(R.id.lblTestResult);
        grpRadioButtons = findViewById(R.id.grpRadioButtons);
        dropDownUnit = findViewById(R.id.dropDownUnit);
        lytValue = findViewById(R.id.lytValue);
        fileUploadView = findViewById(R.id.fileUploadView);
        fileUploadView.setVisibility(hasAttachment ? View.VISIBLE : View.GONE);
        editTextDate.setText(AppUtils.formatTimestamp(AppUtils.currentTimeMillisString(), "dd/MMM/yyyy hh:mm a", null));
        lblTimeZone.setText(AppUtils.getTimezoneAbbreviation());
        findViewById(R.id.relDateTop).setOnClickListener(v -> {
            DateTimePickerDialog dialog = new DateTimePickerDialog(this, (date, dateTime) ->
                    editTextDate.setText(AppUtils.reformatDate(dateTime, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm")));
            androidx.activity.result.d_2.d(0, dialog.getWindow(), dialog);
        });

        presenter = new AddTrackerChoiceWithSingleFieldPresenterImpl(this, TYPE, TRACKABLEID);
        setModelData();
    }

    /** An entry being edited: its choice, value, note, date and attachments. */
    private void setModelData() {
        if (entry == null) return;
        PersonalHealthRecordItemEntry item = entry.getPersonalHealthRecordItemEntry();
        if (item.getData() != null && item.getData().getFields() != null) {
            List<Field> fields = item.getData().getFields();
            if (!fields.isEmpty()) selectOption(fields.get(0).getValue());
            if (fields.size() > 1) editTextValue.setText(fields.get(1).getValue());
            editTextNotes.setText(item.getData().getNote());
        }
        editTextDate.setText(AppUtils.formatTimestamp(item.getRecordedDate(), "dd/MMM/yyyy", null) + " " + item.getRecordedTimeTimezone());
        if (item.getAttachments() != null && !item.getAttachments().isEmpty()) {
            String url = ServerUrls.phrItemEntryAttachmentUrl + "&token=" + SessionHelper.getToken(this) + "&phrItemEntryId=" + item.getId() + "&attachmentId=";
            ArrayList<AttachImageModel> attachments = new ArrayList<>();
            for (AttachmentModel attachment : item.getAttachments()) {
                AttachImageModel model = new AttachImageModel();
                ViewInflater.bindAttachment(AttachImageBuilder.build(attachment, model, "ON_ATTACHMENTS", false, item), url, attachment, model);
                attachments.add(model);
            }
            fileUploadView.setAttachments(attachments);
        }
    }

    private void selectOption(String value) {
        for (RadioButtonCustom radio : radios) {
            TrackableFieldOptionModel option = (TrackableFieldOptionModel) radio.getTag();
            if (option.getValue().equalsIgnoreCase(value)) {
                check(radio);
                return;
            }
        }
    }

    /** Checks this radio alone; the value field shows when the choice asks for it, or always for a choice that asks for none. */
    private void check(RadioButtonCustom checked) {
        for (RadioButtonCustom radio : radios) radio.setChecked(radio == checked);
        testResult = (TrackableFieldOptionModel) checked.getTag();
    }

    @Override
    public void setUpRadioButtons(TrackableFieldModel field) {
        grpRadioButtons.setVisibility(View.VISIBLE);
        lblTestResult.setText(field.getLabel());
        if (field.getOptions() == null) return;
        for (TrackableFieldOptionModel option : field.getOptions()) {
            View row = LayoutInflater.from(this).inflate(R.layout.activity_radio_multi, grpRadioButtons, false);
            RadioButtonCustom radio = row.findViewById(R.id.radio_button);
            radio.getTextView().setText(option.getLabel());
            radio.setTag(option);
            radio.setOnCheckedChangeListener(isChecked -> check(radio));
            radios.add(radio);
            grpRadioButtons.addView(row);
        }
    }

    @Override
    public void setUpTextField(TrackableFieldModel field) {
        lytValue.setVisibility(View.VISIBLE);
        editTextValue.setHint(field.getLabel());
        editTextValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    @Override
    public void setUpUnitField(int unit, int unitArray) {
        if (unitArray == 0) {
            dropDownUnit.setVisibility(View.GONE);
            return;
        }
        dropDownUnit.setVisibility(View.VISIBLE);
        units = new ArrayList<>();
        for (String item : getResources().getStringArray(unitArray)) {
            DropDownModel model = new DropDownModel();
            model.setObject(item);
            model.setText(item.split("=")[0]);
            units.add(model);
        }
        dropDownUnit.setText(unitLabel(unit));
        dropDownUnit.setItems(this, units, model -> {
            int picked = Integer.parseInt(((String) model.getObject()).split("=")[1]);
            if (picked != presenter.getCurrentUnit()) {
                dropDownUnit.setEnabled(false);
                dropDownUnit.setText(model.getText());
                presenter.updateUnitSettings(picked);
            }
        });
    }

    /** The label of a unit code in the unit list; the first label for a code it lacks. */
    private String unitLabel(int unit) {
        for (DropDownModel model : units) {
            if (((String) model.getObject()).split("=")[1].equals(String.valueOf(unit))) return model.getText();
        }
        return units.isEmpty() ? "" : units.get(0).getText();
    }

    @Override
    public void onUpdatingUnitSuccess(int unit) {
        dropDownUnit.setEnabled(true);
        dropDownUnit.setText(unitLabel(unit));
        AppUtils.showToast(this, getString(R.string.settings_unit_settings_saved), Toast.LENGTH_SHORT);
    }

    @Override
    public void onUpdatingUnitFailure(int unit) {
        dropDownUnit.setEnabled(true);
        dropDownUnit.setText(unitLabel(unit));
    }

    @Override
    public void onMenuMainButtonClick() {
        if (presenter.isAPICallInProgress()) {
            AppUtils.showToast(this, getString(R.string.info_server_call_in_progress), Toast.LENGTH_SHORT);
            return;
        }
        presenter.validateFields(new AddTrackerChoiceWithSingleFieldDataSet()
                .setPatientId(patientId)
                .setPatientUserId(patientUserId)
                .setTrackerEntryId(entry == null ? "-1" : entry.getPersonalHealthRecordItemEntry().getId())
                .setTakenOn(editTextDate.getText())
                .setTestResult(testResult)
                .setValue(editTextValue.getText())
                .setNote(editTextNotes.getText())
                .setAttachmentIds(fileUploadView.getAttachImages())
                .setType(TYPE)
                .setTrackableId(TRACKABLEID), entry == null);
    }

    @Override
    public void onAPISuccess(AddTrackerEntry addTrackerEntry) {
        if (!addTrackerEntry.getStatus()) return;
        Intent intent = new Intent();
        intent.putExtra("PersonalHealthRecordItemEntry", addTrackerEntry.getEntry());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onAPIFailure() {
    }

    @Override
    public void showEmptyValidationErrorForReadingTaken() {
        editTextDate.setError(getString(R.string.error_text_date_missing));
    }

    @Override
    public void showValidationErrorForReadingTaken() {
        editTextDate.setError(getString(R.string.error_text_future_date));
    }

    @Override
    public void showEmptyValidationErrorForForm() {
        AppUtils.showToast(this, getString(R.string.err_tracker_enter_atleast_one_field), Toast.LENGTH_SHORT);
    }

    @Override
    public void showEmptyValidationErrorForRadioButtons() {
        AppUtils.showToast(this, getString(R.string.error_text_mandatory_field), Toast.LENGTH_SHORT);
    }

    @Override
    public void showEmptyValidationErrorForValue() {
        editTextValue.setError(getString(R.string.error_mandatory_field_missing));
    }

    @Override
    public void showMinRangeValidationErrorForValue() {
        editTextValue.setError(getString(R.string.error_value_less));
    }

    @Override
    public void showMaxRangeValidationErrorForValue() {
        editTextValue.setError(getString(R.string.error_value_greater));
    }

    @Override
    public void showInvalidReadingErrorForValue() {
        editTextValue.setError(getString(R.string.err_invalid_reading));
    }

    @Override
    public boolean isAttachmentComplete() {
        return !fileUploadView.hasPendingUploads();
    }

    @Override
    public void showAttachmentNotCompleteError() {
        AppUtils.showToast(this, getString(R.string.err_upload_incomplete), Toast.LENGTH_SHORT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        fileUploadView.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
