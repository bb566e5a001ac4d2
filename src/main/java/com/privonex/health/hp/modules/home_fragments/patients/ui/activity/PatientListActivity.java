/*
 * Shows a paged, searchable list of patients and hands the tapped patient back to the caller as an
 * activity result. onCreate reads the launch extras, builds the list view and its adapter over the
 * shared patients list, then asks for the first page. The adapter calls callPatientListNextIndex
 * when its last row binds, while search and search-back reset paging before asking again. Every
 * request goes through PatientService, and its success callback filters to user-approved patients
 * and then replaces or extends the shared list, depending on flag.
 */
package com.privonex.health.hp.modules.home_fragments.patients.ui.activity;

import base.BaseActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.home.model.OrganizationInfo.GetOrganizationInfo;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.AllPatients;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Patient;
import com.privonex.health.hp.modules.home_fragments.patients.patient_service.PatientService;
import com.privonex.health.hp.modules.home_fragments.patients.ui.activity.bundle.PatientListActivityBundle;
import com.privonex.health.hp.modules.home_fragments.patients.ui.adapter.PatientListAdapter;

import navigation.NavigationHelper;

import app.config.ServerUrls;
import app.util.AppUtils;

import session.SessionHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PatientListActivity extends BaseActivity {

    /**
     * Values of the "context" intent extra. init picks the title and empty-list texts from them,
     * and any other value, including the CONTEXT_NONE default, finishes the screen.
     */
    public static final int CONTEXT_NONE = -1;
    public static final int CONTEXT_ADD_LOG_CONSULTATION = 1;
    public static final int CONTEXT_ADD_PATIENT_TO_MONITORING_PLAN = 2;
    private int context;
    /**
     * Sent as the avoidPatientsInPackage parameter. getExtra overwrites it with getStringExtra,
     * which gives null when the extra is absent.
     */
    private String contextId = "";
    private VerticalRecyclerView lstPatient;
    private List<Patient> patients;
    /**
     * upperLimit is the offset sent with every request. lowerLimit moves in step with it, but the
     * request does not use it.
     */
    private int lowerLimit = 0;
    private int upperLimit = 0;
    /**
     * Page step, matching the "max" value of 25 sent in each request.
     */
    private int progression = 25;
    /**
     * Set when the server's count falls below the current offset, which stops all further
     * requests.
     */
    private boolean limitExceeded = false;
    /**
     * Starts as the literal text "null" so that the empty search made in onCreate is not taken for
     * a repeat.
     */
    private String searchKey = "null";
    /**
     * While true, the next successful response replaces the list instead of appending to it. The
     * reset paths set it, and the first response or a skipped repeat search clears it.
     */
    public boolean flag = true;
    private PatientListActivityBundle bundle;
    /**
     * Search text reused by the next-page calls, so later pages keep the same filter.
     */
    private String currentSearch = "";

    public GetOrganizationInfo getOrganizationInfo;

    /**
     * Builds the parallel key and value arrays for one page at offset upperLimit and hands them to
     * PatientService. The initialization argument is only passed through to that call. The
     * organization info is parsed from the session again on every call.
     */
    public void callPatientListUpdated(final boolean initialization, final String search) {
        try {
            getOrganizationInfo = AppController.getInstance().parseJson(SessionHelper.getOrganizationInfoJson(AppController.organizationInfoKey), GetOrganizationInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // No request is made once limitExceeded is set, or when search matches the current key
        // ignoring case on the first page. Only the reset paths clear limitExceeded.
        if (limitExceeded) {
            return;
        }
        if (searchKey.equalsIgnoreCase(search) && upperLimit == 0) {
            flag = false;
            return;
        }
        // The reset paths start from offset zero, the next page from upperLimit. The key is
        // stored before the call, so an identical search right after is skipped.
        searchKey = search;
        currentSearch = search;
        String[] key = null;
        String[] value = null;
        String url = "";

        // The key and value arrays pair up by index, so a parameter added to one array needs its
        // value at the same position in the other. Outside the general package the request also
        // carries the employee user's uuid as employeeUserId.
        if (getOrganizationInfo.getInGeneralPackage()) {
            key = new String[]{"sortType",
                    "avoidPatientsInPackage",
                    "joinYear",
                    "max",
                    "token",
                    "orgId",
                    "offset",
                    "patientCategoryMultiSelect",
                    "enabledStatusOnly",
                    "isAdminApproved",
                    "searchString",
                    "joinMonth",
                    "includeCount"};
            value = new String[]{"6",
                    contextId,  //avoid_patients_in_package
                    "-1",       //join_year:-1
                    "25",      //max
                    SessionHelper.getToken(getApplicationContext()),    //token
                    SessionHelper.getOrgId(getApplicationContext()),    //orgid
                    "" + upperLimit,    //offset
                    "",  //patientCategoryMultiSelect
                    "true", //enablestatusonly
                    "0",    //isadminapprove
                    search, //search key
                    "-1",    //Join_month:-1
                    "true"};

            url = ServerUrls.patientSearchUrl;
        } else {
            key = new String[]{"sortType",
                    "avoidPatientsInPackage",
                    "joinYear",
                    "max",
                    "token",
                    "orgId",
                    "offset",
                    "patientCategoryMultiSelect",
                    "enabledStatusOnly",
                    "isAdminApproved",
                    "searchString",
                    "joinMonth",
                    "includeCount",
                    "employeeUserId"};
            value = new String[]{"6",
                    contextId,  //avoid_patients_in_package
                    "-1",       //join_year:-1
                    "25",      //max
                    SessionHelper.getToken(getApplicationContext()),    //token
                    SessionHelper.getOrgId(getApplicationContext()),    //orgid
                    "" + upperLimit,    //offset
                    "",  //patientCategoryMultiSelect
                    "true", //enablestatusonly
                    "0",    //isadminapprove
                    search, //search key
                    "-1",    //Join_month:-1
                    "true",
                    getOrganizationInfo.getEmployeeUser().getUuid()};
            url = ServerUrls.patientSearchUrl;
        }

        PatientService.getInstance().getAllPatientsUpdated(this, initialization, key,
                value, new PatientService.ServiceListener<AllPatients>() {
                    @Override
                    public void serviceSuccess(AllPatients model) {
                        // Example: a response at offset 50 that reports a count of 40 sets
                        // limitExceeded, and no request follows until a search or search-back
                        // resets it.
                        if (model.getCount() < upperLimit) {
                            limitExceeded = true;
                        }
                        if (flag) {
                            patients.clear();
                            flag = false;
                        }
                        // Only user-approved patients are kept, so a page can add fewer than 25
                        // rows. refresh redraws the shared list that the adapter holds.
                        patients.addAll(getUserApprovedPatients(model.getPatients()));
                        lstPatient.refresh();

                    }

                    @Override
                    public void serviceFailed() {

                    }
                }, url);
    }

    @Override
    public void onMenuMainButtonClick() {
        NavigationHelper.open(this, 18);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_add_log_consultation_patient_list;
    }

    @Override
    public String getActivityId() {
        return PatientListActivity.class.getSimpleName();
    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public void onSearchButtonClick(String searchText) {
        // Clears paging and the end flag, and sets flag so that the first response replaces the
        // current rows rather than appending to them.
        lowerLimit = 0;
        upperLimit = 0;
        limitExceeded = false;
        flag = true;
        callPatientListUpdated(false, searchText);
    }

    @Override
    public void searchBackClicked() {
        lowerLimit = 0;
        upperLimit = 0;
        flag = true;
        limitExceeded = false;
        // Returns to the unfiltered list, asking from offset zero with an empty search.
        callPatientListUpdated(true, "");
    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public int setActionBarTitle() {
        return R.string.add_log_consultation_patient_list_title;
    }

    @Override
    public int[] setToolBarIcons() {

        return new int[]{R.drawable.logo_back, R.drawable.search_icon, 0, HELP_ICON};
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getExtra must run before init, because init switches on context. init must also run
        // before the clear, because init creates the patients list.
        getExtra();
        init();
        patients.clear();
        callPatientListUpdated(true, "");
    }

    private void getExtra() {
        context = getIntent().getIntExtra("context", CONTEXT_NONE);
        contextId = getIntent().getStringExtra("contextId");
        // The bundle extra is stored here but not read in this class.
        bundle = (PatientListActivityBundle) getIntent().getSerializableExtra("patientList");
    }



    /**
     * Filter only activated (Approved by user) patients
     * @param allPatients All patients list
     * @return Activated patient list
     */
    private List<Patient> getUserApprovedPatients(List<Patient> allPatients) {
        List<Patient> userApprovedPatients = new ArrayList<>();
        for (Patient patient: allPatients) {
            if (patient.getIsUserApproved()) {
                userApprovedPatients.add(patient);
            }
        }

        return userApprovedPatients;
    }

    private void init() {
        lstPatient = (VerticalRecyclerView) findViewById(R.id.lstPatient);
        // The adapter gets the very list object that later responses fill, so lstPatient.refresh
        // is enough to show new rows.
        lstPatient.getRecyclerViewCustom().setLayoutManager(new LinearLayoutManager(this));
        patients = new ArrayList<>();
        PatientListAdapter adapter = new PatientListAdapter(this, patients);
        lstPatient.setAdapter(adapter);
        lstPatient.setEmptyCaseImage(R.drawable.vp_empty_patients_list);
        lstPatient.getDoActionButtonVList().setVisibility(View.GONE);

        int infoString;
        int buttonString;

        // Title, empty text and button text follow the launch context. An unknown context finishes
        // the activity and passes 0 for both texts.
        switch (context) {
            case CONTEXT_ADD_LOG_CONSULTATION:
                setActionBarTitle(getString(R.string.add_log_consultation_patient_list_title));
                infoString = R.string.add_log_consultation_patient_list_empty_text_2;
                buttonString = R.string.add_log_consultation_patient_list_empty_button_text;
                break;
            case CONTEXT_ADD_PATIENT_TO_MONITORING_PLAN:
                setActionBarTitle(getString(R.string.assign_patient_to_monitoring_plan_patient_list_title));
                infoString = R.string.assign_patient_to_monitoring_plan_patient_list_empty_text_2;
                buttonString = R.string.assign_patient_to_monitoring_plan_patient_list_empty_button_text;
                break;
            default:
                infoString = 0;
                buttonString = 0;
                finish();
        }
        lstPatient.setInfoText(R.string.patient_list_empty_text_1, infoString, buttonString);
    }

    public void callPatientListNextIndex() {
        // Both limits move by progression, the page size of 25: 0, 25, 50.
        lowerLimit = lowerLimit + progression;
        upperLimit = upperLimit + progression;
        callPatientListUpdated(false, currentSearch);
    }

    public void onSelectingPatient(int position) {
        Intent data = new Intent();
        // position indexes the same list the adapter draws from, so the row tapped is the patient
        // returned under the "patient" extra with RESULT_OK.
        data.putExtra("patient", patients.get(position));
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        AppUtils.hideKeyboard(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Resetting the key to "null" means neither the previous search text nor the empty search
        // of search-back is treated as a repeat after returning to the screen.
        searchKey = "null";
    }
}
