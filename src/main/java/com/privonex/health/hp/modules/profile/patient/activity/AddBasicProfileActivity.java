package com.privonex.health.hp.modules.profile.patient.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.PatientProfileInfo;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.ProfileInfo;

import app.config.ServerUrls;
import app.util.AppUtils;
import base.BaseActivity;
import network.ApiRequest;
import network.ResponseError;
import session.SessionHelper;

/**
 * Edits a patient's basic profile (name, gender, date of birth, blood group, height, weight) from the
 * "patient" PatientProfileInfo, and saves it for the patient; the name is required.
 */
public class AddBasicProfileActivity extends BaseActivity {

    private ProfileInfo profileInfo;
    private EditText edtName, edtGender, edtDateOfBirth, edtBloodGroup, edtHeight, edtWeight;

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_add_basic_profile;
    }

    @Override
    public String getActivityId() {
        return "AddBasicProfileActivity";
    }

    @Override
    public int setActionBarTitle() {
        return R.string.patient_basic_profile_title;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
    }

    @Override
    public void onMenuMainButtonClick() {
        save();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        edtName = findViewById(R.id.edtProfileName);
        edtGender = findViewById(R.id.edtProfileGender);
        edtDateOfBirth = findViewById(R.id.edtProfileDateOfBirth);
        edtBloodGroup = findViewById(R.id.edtProfileBloodGroup);
        edtHeight = findViewById(R.id.edtProfileHeight);
        edtWeight = findViewById(R.id.edtProfileWeight);
        profileInfo = ((PatientProfileInfo) getIntent().getSerializableExtra("patient")).getProfileInfo();
        edtName.setText(profileInfo.getFullName());
        edtGender.setText(profileInfo.getGender());
        edtDateOfBirth.setText(profileInfo.getDateOfBirth());
        edtBloodGroup.setText(profileInfo.getBloodGroup());
        edtHeight.setText(profileInfo.getHeight());
        edtWeight.setText(profileInfo.getWeight());
    }

    private void save() {
        if (AppUtils.isBlankText(edtName)) {
            edtName.setError(getString(R.string.error_text_mandatory_field));
            return;
        }
        String[] keys = {"patientId", "fullName", "gender", "dateOfBirth", "bloodGroup", "height", "weight", "token"};
        String[] values = {profileInfo.getId(), text(edtName), text(edtGender), text(edtDateOfBirth), text(edtBloodGroup),
                text(edtHeight), text(edtWeight), SessionHelper.getToken(this)};
        new ApiRequest(ServerUrls.saveProfilePatientByAdminUrl, false, getProgressViewLayout()).submitForm(this, keys, values,
                new ApiRequest.FormResponseListener() {
                    @Override
                    public void responseSuccess(String response) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void responseFailure(ResponseError error) {
                        AppUtils.showToast(AddBasicProfileActivity.this, error.getMessage(), 0);
                    }
                });
    }

    private static String text(EditText editText) {
        return editText.getText().toString().trim();
    }
}
