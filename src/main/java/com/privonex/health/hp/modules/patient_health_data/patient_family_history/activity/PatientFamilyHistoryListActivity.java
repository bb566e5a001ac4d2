/*
 * Shows a patient's family medical history entries and leads to the add, edit, delete and
 * consultation-note screens. onCreate sets up the views and an adapter over the familyHistories
 * list, reads the patient ids, wires the add button, and loads the entries from the server.
 * callPatientFamilyHistory clears and refills that same list in place, then refreshes the list
 * view. editPHR and deletePHR take a position in familyHistories. Adding and editing both open
 * AddFamilyMedicalHistory for a result. A RESULT_OK from either request, or a successful delete,
 * reloads the whole list.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_family_history.activity;

import base.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.util.AppUtils;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.floatingline.fab_menu.FloatingActionButton;
import com.privonex.health.hp.customview.listview.VerticalListView;
import com.privonex.health.hp.modules.log_consultations.ui.AddLogConsultationActivity;
import com.privonex.health.hp.modules.patient_health_data.dialog.HealthDataDialog;
import com.privonex.health.hp.modules.patient_health_data.patient_family_history.adapter.FamilyHistoryMainListAdapter;
import com.privonex.health.hp.modules.patient_health_data.patient_family_history.model.FamilyHistory;
import com.privonex.health.hp.modules.patient_health_data.patient_family_history.model.PatientFamilyHistory;
import com.privonex.health.hp.modules.patient_health_data.patient_family_history.service.FamilyHistoryService;
import com.privonex.health.hp.modules.patient_health_data.services.PatientHealthDataServices;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import app.config.ServerUrls;
import navigation.NavigationHelper;
import session.SessionHelper;

import java.util.ArrayList;
import java.util.List;

public class PatientFamilyHistoryListActivity extends BaseActivity {

    public VerticalListView listView;
    public FloatingActionButton imageViewAddNew;
    public String patientId, patientUserId;
    public FamilyHistoryMainListAdapter adapter;
    private OrganizationInfoController organizationInfoController;
    public List<FamilyHistory> familyHistories;

    /**
     * Returns the consultation-note icon only when three things hold: the controller exists, the
     * user has the consultation note add permission, and AddLogConsultationActivity is not already
     * open. Otherwise it returns 0, the value the toolbar icon arrays use for an empty slot.
     */
    private int getActionIcon() {
        int icon = 0;
        if (organizationInfoController != null && AppUtils.hasPermission("emp.services.consultation_note.add") && !containsActivity("AddLogConsultationActivity")) {
            icon = R.drawable.vp_consult_detail_icon;
        }
        return icon;
    }

    private void getExtra() {
        patientId = getIntent().getExtras().getString("patientId");
        patientUserId = getIntent().getExtras().getString("patientUserId");
    }

    private void init() {
        // Created before setActionBarIcons calls getActionIcon below, since a null controller
        // would hide the consultation-note icon.
        organizationInfoController = new OrganizationInfoController(this);
        imageViewAddNew = (FloatingActionButton) findViewById(R.id.imageViewAddNew);
        listView = findViewById(R.id.listView);
        listView.setEmptyCaseImage(R.drawable.vp_family_medical_history_empty_case);
        listView.setInfoText(R.string.family_history_empty_text_1, R.string.family_history_empty_text_2, R.string.family_history_button_text);
        // Hides the empty-case action button; new entries are added only through the floating
        // button.
        listView.getDoActionButtonVList().setVisibility(View.GONE);
        // Later loads clear and refill this same list object rather than assigning a new one.
        familyHistories = new ArrayList<>();
        adapter = new FamilyHistoryMainListAdapter(this, familyHistories, listView.getListViewCustom());
        listView.setAdapter(adapter);
        setActionBarIcons(R.drawable.logo_back, 0, getActionIcon(), HELP_ICON);
        // The floating add button is shown only to users with the health profile add permission.
        imageViewAddNew.setVisibility(AppUtils.hasPermission("emp.patient_management.patient_health_profile.add") ? View.VISIBLE : View.GONE);
    }

    private void setAction() {
        imageViewAddNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PatientFamilyHistoryListActivity.this, AddFamilyMedicalHistory.class);
                intent.putExtra("patientId", patientId);
                intent.putExtra("patientUserId", patientUserId);

                // Request code 1992 marks an add in onActivityResult.
                startActivityForResult(intent, 1992);
            }
        });
    }

    public void callPatientFamilyHistory(boolean showLoader) {
        // The patient ids and the session token are appended as query parameters to the family
        // history URL.
        String url = ServerUrls.patientFamilyHistoryUrl + "patientUserId=" + patientUserId + "&patientId=" + patientId +
                "&token=" + SessionHelper.getToken(PatientFamilyHistoryListActivity.this);
        FamilyHistoryService.getInstance().getFamilyHistory(showLoader, this, new FamilyHistoryService.ServiceListener<PatientFamilyHistory>() {
            @Override
            public void serviceSuccess(PatientFamilyHistory result) {
                // Clearing first makes each load replace the list rather than append to it. The
                // key and value of each entry are passed through capitalizeFirst before display.
                familyHistories.clear();
                for (FamilyHistory familyHistory : result.getFamilyHistory()) {
                    familyHistory.setKey(AppUtils.capitalizeFirst(familyHistory.getKey()));
                    familyHistory.setValue(AppUtils.capitalizeFirst(familyHistory.getValue()));
                    familyHistories.add(familyHistory);
                }
                listView.refreshList();
            }

            @Override
            public void serviceFailed() {

            }
        }, url);
    }

    @Override
    public String getActivityId() {
        return "PatientFamilyHistoryActivity";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_patient_family_history;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, HELP_ICON};
    }

    @Override
    public int setActionBarTitle() {
        return R.string.my_family_history_title_bar_text;
    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        // The patient ids are read after init, which is fine because nothing in init uses them.
        getExtra();
        setAction();
        callPatientFamilyHistory(true);
    }

    @Override
    public void onMenuItemButtnCalick() {
        // Opens a consultation note for this patient, with "from" naming this list as the source
        // screen.
        Intent intent = new Intent(PatientFamilyHistoryListActivity.this, AddLogConsultationActivity.class);
        intent.putExtra("patientId", patientId);
        intent.putExtra("isFromPatient", true);
        intent.putExtra("from", "patient_family_medical_history_list");
        startActivity(intent);
    }

    @Override
    public void onMenuMainButtonClick() {
        NavigationHelper.showHelp(this, 28);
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
     * The position indexes familyHistories. Passing the entry puts AddFamilyMedicalHistory in edit
     * mode, and request code 1993 marks an edit.
     */
    public void editPHR(int position) {
        Intent intent = new Intent(PatientFamilyHistoryListActivity.this, AddFamilyMedicalHistory.class);
        intent.putExtra("patientId", patientId);
        intent.putExtra("patientUserId", patientUserId);
        intent.putExtra("familyHistory", familyHistories.get(position));
        startActivityForResult(intent, 1993);
    }

    /**
     * The entry's id is passed to deletePHRItem as a string. On success the list is reloaded from
     * the server instead of removing the row locally, and on failure nothing changes.
     */
    public void deletePHR(int position) {
        HealthDataDialog healthDataDialog = new HealthDataDialog(PatientFamilyHistoryListActivity.this);
        healthDataDialog.deletePHRItem(R.string.dialog_patient_health_data_title_family_medical_history, R.string.dialog_patient_health_data_content_family_medical_history, new PatientHealthDataServices.ServiceListener() {
            @Override
            public void serviceSuccess(Object result) {
                callPatientFamilyHistory(true);
            }

            @Override
            public void serviceFailed() {

            }
        }, "" + familyHistories.get(position).getFamilyhistoryid());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Add (1992) and edit (1993) both reload on RESULT_OK. Leaving the add screen by back
        // calls finish without setResult, which gives RESULT_CANCELED, so no reload happens.
        if ((requestCode == 1992 || requestCode == 1993) && resultCode == RESULT_OK) {
            callPatientFamilyHistory(true);
        }
    }
}
