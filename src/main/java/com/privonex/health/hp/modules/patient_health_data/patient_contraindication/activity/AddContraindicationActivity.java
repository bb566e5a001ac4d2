/*
 * Lets the user add a new contraindication for a patient, or edit one when a Contraindication
 * arrives in the launching intent. The intent's extras are read before the base setup, so the
 * title and activity id can pick add or edit mode. The save toolbar button checks the trimmed text
 * and then posts it through ContraindicationService. On success the saved item goes back to the
 * caller with RESULT_OK and the screen closes, and the ADDING_PHR flag blocks a second save while
 * a request is pending.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_contraindication.activity;

import base.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.edittext.AutoEditTextExtCount;
import com.privonex.health.hp.modules.patient_health_data.patient_contraindication.model.Contraindication;
import com.privonex.health.hp.modules.patient_health_data.patient_contraindication.model.PatientContraindicationDetail;
import com.privonex.health.hp.modules.patient_health_data.patient_contraindication.service.ContraindicationService;

import app.config.ServerUrls;
import app.util.AppUtils;
import session.SessionHelper;

public class AddContraindicationActivity extends BaseActivity {
    private AutoEditTextExtCount txtContraindication;
    /**
     * Message shown as a toast when save is pressed while a request is still in flight; init loads
     * it from resources.
     */
    private String INFO_ADDING_PHR;
    /**
     * True from the moment a save request is sent until that request fails; on success the
     * activity finishes, so the flag is not reset there.
     */
    private boolean ADDING_PHR;
    /**
     * Null in add mode. In edit mode it is set from the intent's "contraindication" extra, and its
     * id is then sent so the server updates that entry.
     */
    private Contraindication contraindication;
    private String patientId;
    private String patientUserId;

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
    }

    @Override
    public String getActivityId() {
        // For example, with no contraindication extra this yields "AddContraIndicationActivity",
        // and with one it yields "EditContraIndicationActivity".
        return (contraindication == null ? "Add" : "Edit") + "ContraIndicationActivity";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_add_patient_contraindication;
    }

    @Override
    public int setActionBarTitle() {
        return contraindication == null ? R.string.add_contraindication_title_bar_text : R.string.edit_contraindication_title_bar_text;
    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public void onMenuMainButtonClick() {
        // Only one save may be pending: while ADDING_PHR is set, a repeat press just shows
        // INFO_ADDING_PHR.
        if (!ADDING_PHR) {
            validate();
        } else {
            AppUtils.showToast(this, INFO_ADDING_PHR, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onSearchButtonClick(String string) {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so contraindication is already set when the base
        // class runs; getActivityId and setActionBarTitle both switch on it.
        getExtra();
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
        // In edit mode the existing value fills the field before the user types.
        if (contraindication != null) {
            setValues(contraindication);
        }
    }

    private void setValues(Contraindication contraindication1) {
        // A null or blank stored value leaves the field empty; otherwise the trimmed text is
        // shown.
        if (contraindication1.getValue() != null && !contraindication1.getValue().trim().isEmpty()) {
            txtContraindication.setText(contraindication1.getValue().trim());
        }
    }

    private void init(Bundle savedInstanceState) {
        txtContraindication = (AutoEditTextExtCount) findViewById(R.id.txtContraindication);
        INFO_ADDING_PHR = getResources().getString(R.string.info_adding_phr);
        ADDING_PHR = false;
    }

    private void getExtra() {
        // The launching intent must carry extras. patientId and patientUserId are passed unchanged
        // into the save request.
        patientId = this.getIntent().getExtras().getString("patientId");
        patientUserId = this.getIntent().getExtras().getString("patientUserId");
        contraindication = (Contraindication) this.getIntent().getSerializableExtra("contraindication");
    }
    private void addPatientContraindication() {
        // Set before the request goes out, so presses during the call are turned away by
        // onMenuMainButtonClick.
        ADDING_PHR = true;
        // Keys and values are parallel arrays matched by index. The id is an empty string when
        // adding and the existing id when editing, and entryKey and pageName both name the
        // contraindication section.
        ContraindicationService.getInstance().addContraindication(this,
                new String[]{"patientId", "patientUserId", "id", "entryKey", "entryValue", "pageName", "token", "timezoneOffset", "tz"},
                new String[]{patientId, patientUserId, contraindication != null ? contraindication.getId() + "" : "", "contraindication", txtContraindication.getText().toString().trim(), "contraindication", SessionHelper.getToken(this), AppUtils.getUtcOffsetLabel(), AppUtils.getTimezoneId()},
                new ContraindicationService.ServiceListener<PatientContraindicationDetail>() {
                    @Override
                    public void serviceSuccess(PatientContraindicationDetail healthDataEntryList) {
                        Intent intent = new Intent();
                        // The caller gets the saved entry back under the same "contraindication"
                        // key that is used to open this screen for editing.
                        intent.putExtra("contraindication", healthDataEntryList.getContraindication());
                        AddContraindicationActivity.this.setResult(RESULT_OK, intent);
                        finishAcitivity();
                    }

                    @Override
                    public void serviceFailed() {
                        // Clearing the flag lets the user press save again; the screen stays open
                        // with the typed text.
                        ADDING_PHR = false;
                    }
                }, ServerUrls.saveGeneralPhrItemUrl);
    }

    private void finishAcitivity() {
        finish();
    }

    private void validate() {
        AppUtils.hideKeyboard(this);
        // Both the emptiness check and the 100-character limit use trimmed text.
        // For example, "  abc  " counts as 3.
        if (TextUtils.isEmpty(txtContraindication.getText().trim())) {
            txtContraindication.setError(getResources().getString(R.string.error_mandatory_field_missing));
        } else if (txtContraindication.getText().trim().length() > 100) {
            txtContraindication.setError(getResources().getString(R.string.error_add_contraindication_length));
        } else {
            addPatientContraindication();
        }
    }

}
