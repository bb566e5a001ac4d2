/*
 * Lets the user add a family medical history entry for a patient, or edit one that is passed in.
 * onCreate reads the patient ids and an optional existing entry from the launching intent, fills
 * the family-member dropdown from a string array resource, and prefills both fields in edit mode.
 * Pressing save runs validate, which requires both fields and then sends them through
 * FamilyHistoryService to the general PHR save URL. While that request is pending, the ADDING_PHR
 * flag turns further save presses into a toast. On success the saved entry goes back to the caller
 * in the result intent under "familyHistory", and the screen closes.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_family_history.activity;

import base.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import app.util.AppUtils;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.edittext.AutoEditTextExtCount;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.modules.consultations.appointments.dialog.kt.DropDownModelFactory;
import com.privonex.health.hp.modules.patient_health_data.patient_family_history.model.FamilyHistory;
import com.privonex.health.hp.modules.patient_health_data.patient_family_history.model.PatientFamilyHistoryDetail;
import com.privonex.health.hp.modules.patient_health_data.patient_family_history.service.FamilyHistoryService;

import app.config.ServerUrls;
import session.SessionHelper;

import java.util.ArrayList;

public class AddFamilyMedicalHistory extends BaseActivity {

    private AutoEditTextExtCount txtMedicalHistory;
    private DropDownView ddvFamilyMembers;
    private String patientId, patientUserId;
    /**
     * True from the moment a save request starts until its success or failure callback runs.
     */
    private boolean ADDING_PHR;
    private String INFO_ADDING_PHR;
    /**
     * The entry being edited, or null when adding; it chooses the title bar text and the id sent
     * on save.
     */
    private FamilyHistory familyHistory;

    /**
     * Builds one DropDownModel per entry of the resource array, in array order, and installs a
     * selection listener on the dropdown.
     */
    private void setFamilyMembersOnDropBox() {
        ArrayList<DropDownModel> ddvAllergiesCategoryItems = new ArrayList<>();
        String ddvAllergiesCategoryItemsArray[] = getResources().getStringArray(R.array.add_family_history_family_member);
        for (String aDdvAllergiesCategoryItemsArray : ddvAllergiesCategoryItemsArray) {
            DropDownModel allergiesCategoryModel = DropDownModelFactory.createModel(aDdvAllergiesCategoryItemsArray);
            // The shown label is the part of the entry before the first comma
            String label = aDdvAllergiesCategoryItemsArray.split(",")[0];
            allergiesCategoryModel.setLabel(label);
            ddvAllergiesCategoryItems.add(allergiesCategoryModel);
        }
        ddvFamilyMembers.setupItems(this, ddvAllergiesCategoryItems, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel selectedValue) {
                // The selected object is cast to String and cut at its first comma, the same way
                // as the label, so the field shows the text seen in the list.
                ddvFamilyMembers.setText(((String) selectedValue.getObject()).split(",")[0]);
            }
        });
    }

    private void addFamilyMedicalHistory() {
        // Set before the request is sent, so a second save press during the call is refused
        // instead of posting a duplicate.
        ADDING_PHR = true;
        // The two arrays pair by index, so name i goes with value i. In edit mode id is the
        // existing entry's id, and when adding it is an empty string. The key and value sent are
        // the trimmed dropdown text and the trimmed history text.
        FamilyHistoryService.getInstance().addFamilyMedicalHistory(this, new String[]{"patientId", "patientUserId", "id", "entryKey", "entryValue", "pageName", "token", "timezoneOffset", "tz"},
                new String[]{patientId, patientUserId, "" + (familyHistory != null ? familyHistory.getFamilyhistoryid() : ""), ddvFamilyMembers.getText().toString().trim(),
                        txtMedicalHistory.getText().toString().trim(), "familyhistory", SessionHelper.getToken(AddFamilyMedicalHistory.this),
                        AppUtils.getUtcOffsetLabel(), AppUtils.getTimezoneId()}, new FamilyHistoryService.ServiceListener<PatientFamilyHistoryDetail>() {
            @Override
            public void serviceSuccess(PatientFamilyHistoryDetail result) {
                ADDING_PHR = false;
                Intent intent = new Intent();
                intent.putExtra("familyHistory", result.getFamilyHistory());
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void serviceFailed() {
                // Clearing the flag lets the user retry; the screen stays open and keeps its
                // input.
                ADDING_PHR = false;
            }
        }, ServerUrls.saveGeneralPhrItemUrl);
    }

    private void getExtra() {
        patientUserId = getIntent().getExtras().getString("patientUserId");
        patientId = getIntent().getExtras().getString("patientId");
        // An absent "familyHistory" extra leaves the field null, which means add mode everywhere
        // else in the class.
        familyHistory = (FamilyHistory) getIntent().getSerializableExtra("familyHistory");
    }

    private void init(Bundle bundle) {
        ddvFamilyMembers = (DropDownView) findViewById(R.id.ddvFamilyMembers);
        txtMedicalHistory = (AutoEditTextExtCount) findViewById(R.id.txtMedicalHistory);
        ddvFamilyMembers.setTextColor(AppUtils.getColorFromRes(this, R.color.app_label_color_secondary));
        // Loaded once here and shown as a toast when save is pressed while a request is still
        // pending.
        INFO_ADDING_PHR = getResources().getString(R.string.info_adding_phr);
        ADDING_PHR = false;
    }

    private void setValues(FamilyHistory familyHistory) {
        // A null or blank key or value leaves that field as it is, so a partly empty entry opens
        // with only its non-blank parts filled.
        if (familyHistory.getKey() != null && !familyHistory.getKey().trim().isEmpty()) {
            ddvFamilyMembers.setText(familyHistory.getKey());
        }
        if (familyHistory.getValue() != null && !familyHistory.getValue().trim().isEmpty()) {
            txtMedicalHistory.setText(familyHistory.getValue());
        }
    }

    @Override
    public String getActivityId() {
        return "AddFamilyMedicalHistory";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_add_patient_family_medical_history;
    }

    @Override
    public int[] setToolBarIcons() {
        // The back icon comes first and the save icon last; the two middle slots are 0, so they
        // are empty.
        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
    }

    @Override
    public int setActionBarTitle() {
        return familyHistory == null ? R.string.add_family_medical_history_title_bar_text : R.string.edit_family_medical_history_title_bar_text;
    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public void onMenuMainButtonClick() {
        if (!ADDING_PHR) {
            validate();
        } else {
            AppUtils.showToast(this, INFO_ADDING_PHR, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extras are read first. init must run before setFamilyMembersOnDropBox and setValues,
        // because both use the views it looks up.
        getExtra();
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
        setFamilyMembersOnDropBox();
        if (familyHistory != null) {
            setValues(familyHistory);
        }
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void onSearchButtonClick(String searchText) {

    }

    /**
     * Hides the keyboard first so the user can see the error that is about to appear.
     */
    private void validate() {
        AppUtils.hideKeyboard(AddFamilyMedicalHistory.this);
        // Only the first missing field gets an error. Neither the member nor the history may be
        // blank.
        if (AppUtils.isBlankText(ddvFamilyMembers.getEditText())) {
            ddvFamilyMembers.setError(getResources().getString(R.string.error_mandatory_field_missing));
        } else if (TextUtils.isEmpty(txtMedicalHistory.getText().toString().trim())) {
            txtMedicalHistory.setError(getResources().getString(R.string.error_mandatory_field_missing));
        } else {
            addFamilyMedicalHistory();
        }
    }


}
