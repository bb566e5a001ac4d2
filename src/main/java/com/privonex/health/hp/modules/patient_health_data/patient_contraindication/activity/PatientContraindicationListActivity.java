/*
 * Shows a patient's contraindications in a list fetched from the server and lets the user add,
 * edit or delete entries. onCreate builds the views and adapter, reads patientId and patientUserId
 * from the intent, wires the add button and then loads the list. The adapter is given the same
 * ArrayList that every reload clears and refills. Add and edit open AddContraindicationActivity
 * for a result, and a RESULT_OK from either, or a successful delete, triggers a full reload.
 * Permission checks decide whether the add button and the consultation-note toolbar icon appear.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_contraindication.activity;

import base.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.floatingline.fab_menu.FloatingActionButton;
import com.privonex.health.hp.customview.listview.VerticalListView;
import com.privonex.health.hp.modules.log_consultations.ui.AddLogConsultationActivity;
import com.privonex.health.hp.modules.patient_health_data.dialog.HealthDataDialog;
import com.privonex.health.hp.modules.patient_health_data.patient_contraindication.adapter.ContraindicationMainListAdapter;
import com.privonex.health.hp.modules.patient_health_data.patient_contraindication.model.Contraindication;
import com.privonex.health.hp.modules.patient_health_data.patient_contraindication.model.PatientContraindication;
import com.privonex.health.hp.modules.patient_health_data.patient_contraindication.service.ContraindicationService;
import com.privonex.health.hp.modules.patient_health_data.services.PatientHealthDataServices;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import app.config.ServerUrls;
import app.util.AppUtils;
import navigation.NavigationHelper;
import session.SessionHelper;

import java.util.ArrayList;

public class PatientContraindicationListActivity extends BaseActivity {
    /**
     * Shared by reference with the adapter, so it is changed in place and never replaced.
     */
    public ArrayList<Contraindication> contraindications;
    public VerticalListView listView;
    private String patientId;
    private String patientUserId;
    public ContraindicationMainListAdapter contraindicationMainListAdapter;
    public FloatingActionButton imageViewAddNew;
    private OrganizationInfoController organizationInfoController;

    @Override
    public int setActionBarTitle() {
        return R.string.my_contraindication_title_bar_text;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, HELP_ICON};
    }

    @Override
    public String getActivityId() {
        return "PatientContraindicationActivity";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_patient_contraindication;
    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public void onMenuMainButtonClick() {
        NavigationHelper.openHelp(this, 35);
    }

    @Override
    public void onMenuItemButtnCalick() {
        // Opens the consultation log screen for this patient; only patientId is passed, not
        // patientUserId.
        Intent intent = new Intent(this, AddLogConsultationActivity.class);
        intent.putExtra("patientId", patientId);
        intent.putExtra("isFromPatient",true);
        intent.putExtra("from", "patient_contraindication_list");
        startActivity(intent);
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
        super.onCreate(savedInstanceState);
        // init runs before getExtra because it needs no patient ids. The load in the last step
        // builds its URL from those ids, so it must come after getExtra.
        init();
        getExtra();
        setAction();
        callPatientContraindicationList(true);
    }

    private void init() {
        organizationInfoController = new OrganizationInfoController(this);
        imageViewAddNew = (FloatingActionButton) findViewById(R.id.imageViewAddNew);
        listView = (VerticalListView) findViewById(R.id.listView);
        listView.setEmptyCaseImage(R.drawable.vp_contraindications_empty_case);
        listView.setInfoText(R.string.contraindication_empty_text_1, R.string.contraindication_empty_text_2, R.string.contraindication_button_text);
        listView.getDoActionButtonVList().setVisibility(View.GONE);
        // The adapter keeps this very list, which is why reloads change its contents instead of
        // assigning a new list.
        contraindications = new ArrayList<>();
        contraindicationMainListAdapter = new ContraindicationMainListAdapter(this, contraindications, listView.getListViewCustom());
        listView.setAdapter(contraindicationMainListAdapter);
        // getActionIcon reads organizationInfoController, so this call must come after that field
        // is set above; a 0 in a slot shows no icon.
        setActionBarIcons(R.drawable.logo_back,0,getActionIcon(),HELP_ICON);
        // Without the add permission the floating button is hidden, and new entries cannot be
        // started from this screen.
        if (AppUtils.hasPermission("emp.patient_management.patient_health_profile.add")) {
            imageViewAddNew.setVisibility(View.VISIBLE);
        } else {
            imageViewAddNew.setVisibility(View.GONE);
        }
    }

    private void getExtra() {
        patientId = this.getIntent().getExtras().getString("patientId");
        patientUserId = this.getIntent().getExtras().getString("patientUserId");
    }

    private void setAction() {
        imageViewAddNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PatientContraindicationListActivity.this, AddContraindicationActivity.class);
                intent.putExtra("patientId", patientId);
                intent.putExtra("patientUserId", patientUserId);
                // Request code 1992 marks an add; onActivityResult treats it the same as the edit
                // code 1993.
                startActivityForResult(intent, 1992);
            }
        });
    }

    public void callPatientContraindicationList(boolean isBackground) {
        // Query parameters are appended directly to the base URL. For ids U and P and token T, the
        // URL ends with patientUserId=U&patientId=P&token=T.
        final String url = ServerUrls.patientContraindicationUrl + "patientUserId=" + patientUserId + "&patientId=" + patientId + "&token=" + SessionHelper.getToken(this);
        ContraindicationService.getInstance().getContraindicationList(isBackground, this, new ContraindicationService.ServiceListener<PatientContraindication>() {
            @Override
            public void serviceSuccess(PatientContraindication healthDataEntryList) {
                // Clearing and then calling addAll keeps the list object the adapter holds, and
                // refreshList then redraws it. A failed call leaves the current rows as they were.
                contraindications.clear();
                contraindications.addAll(healthDataEntryList.getContraindication());
                listView.refreshList();
            }

            @Override
            public void serviceFailed() {

            }
        }, url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Both add and edit results reload the whole list. Any other result code, such as a
        // cancelled screen, changes nothing.
        if (requestCode == 1992 || requestCode == 1993) {
            if (resultCode == RESULT_OK) {
                callPatientContraindicationList(true);
            }
        }
    }

    /**
     * position indexes contraindications as the adapter currently shows it. The selected item
     * travels as a serializable extra, which switches the add screen into edit mode.
     */
    public void editPHR(int position) {
        Intent intent = new Intent(PatientContraindicationListActivity.this, AddContraindicationActivity.class);
        intent.putExtra("patientId", patientId);
        intent.putExtra("patientUserId", patientUserId);
        intent.putExtra("contraindication", contraindications.get(position));
        startActivityForResult(intent, 1993);
    }

    /**
     * Used to delete the phr
     */
    public void deletePHR(final int position) {
        // The dialog gets the title and text resources and the item's id as a string. Its success
        // callback reloads the list from the server, and a failure leaves the list unchanged.
        HealthDataDialog healthDataDialog = new HealthDataDialog(this);
        healthDataDialog.deletePHRItem(R.string.dialog_patient_health_data_title_contraindication, R.string.dialog_patient_health_data_content_contraindication, new PatientHealthDataServices.ServiceListener() {
            @Override
            public void serviceSuccess(Object healthDataEntryList) {
                callPatientContraindicationList(true);

            }

            @Override
            public void serviceFailed() {

            }
        }, contraindications.get(position).getId()+"");
    }
    private int getActionIcon() {
        // The consultation-note icon needs organizationInfoController to be set and the
        // consultation-note add permission, and containsActivity must not report
        // AddLogConsultationActivity. Otherwise the third slot stays empty (0).
        if (organizationInfoController != null && AppUtils.hasPermission("emp.services.consultation_note.add") && !containsActivity("AddLogConsultationActivity")) {
            return R.drawable.vp_consult_detail_icon;
        }
        return 0;
    }
}
