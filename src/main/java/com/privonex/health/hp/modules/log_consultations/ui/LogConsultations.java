/*
 * Shows one patient's consultation log as a list grouped by date, loaded from the server with
 * filters kept in the session, and lets the user add entries or open them. onCreate reads the
 * patient extra, builds the views, wires the clicks and fills the patient header. onResume then
 * resets paging if a filter was applied and loads the list, but only with list permission. Each
 * load builds a URL from the session filters and calls LogService. The callback flattens the
 * grouped encounters into reportsListModels, the same list instance the adapter renders. A
 * successful add resets paging and reloads, and leaving the screen returns the patient as the
 * result.
 */
package com.privonex.health.hp.modules.log_consultations.ui;

import base.BaseActivity;
import a9.ModelBase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.customview.textview.BlackTextView;
import com.privonex.health.hp.home.model.OrganizationInfo.GetOrganizationInfo;
import com.privonex.health.hp.modules.consultations.monitoring.ui.ConsultationTextUtils;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.PatientProfileInfo;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.ProfileInfo;
import com.privonex.health.hp.modules.log_consultations.adapter.LogListRecyclerAdapter;
import com.privonex.health.hp.modules.log_consultations.log_service.LogService;
import com.privonex.health.hp.modules.log_consultations.model.Encounter;
import com.privonex.health.hp.modules.log_consultations.model.EncounterAdapterModel;
import com.privonex.health.hp.modules.log_consultations.model.Encounters;
import com.privonex.health.hp.modules.log_consultations.model.LogConsultationsList;
import com.privonex.health.hp.modules.patient_health_data.patient_details.PatientDetailsController;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import navigation.NavigationHelper;

import session.SessionHelper;

import app.util.AppUtils;

import app.config.ServerUrls;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LogConsultations extends BaseActivity {

    public VerticalRecyclerView listLog;
    private PatientProfileInfo patientProfileInfo;
    private List<EncounterAdapterModel> reportsListModels;
    private PatientDetailsController patientDetailsController;
    public LogListRecyclerAdapter logListRecyclerAdapter;
    /**
     * Set when the last response held fewer rows than requested; it stops further page loads until
     * paging is reset.
     */
    private boolean limitExceeded = false;
    private int lowerLimit = 0;
    /**
     * Sent as the request's max; it starts at 24 and grows by 25 per page, so page two asks for 49
     * rows from offset 0.
     */
    private int upperLimit = 24;
    /**
     * Request code that lets onActivityResult tell a finished add apart from other results.
     */
    private final int ADD_LOG_CONSULTATION = 1885;
    public RelativeLayout imageViewFilterButtonBase;
    private RelativeLayout filterBaseKey;
    public BlackTextView txtSearchTextFIlter;
    /**
     * Set to "-1" when no doctor filter is chosen, or to "0" if the stored organization info
     * cannot be parsed.
     */
    public String employeeUserID;
    private OrganizationInfoController organizationInfoController;

    @Override
    public void onBackPressed() {
        // The result must be set before super finishes the activity, or the caller would not get
        // the patient back.
        preBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtra runs before setValues because setValues needs the patient, and init must create
        // patientDetailsController before setValues uses it.
        getExtra();
        init();
        setAction();
        setValues();

        getEmployeeUserID();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_log_consultation;
    }

    @Override
    public int setActionBarTitle() {
        return R.string.vp_Log_Consultations_main_list;
    }

    private void init() {
        organizationInfoController = new OrganizationInfoController(this);

        imageViewFilterButtonBase = findViewById(R.id.imageViewFilterButtonBase);
        filterBaseKey = findViewById(R.id.filterBaseKey);
        txtSearchTextFIlter = findViewById(R.id.txtSearchTextFIlter);

        listLog = (VerticalRecyclerView) findViewById(R.id.lstLog);
        listLog.getRecyclerViewCustom().setLayoutManager(new LinearLayoutManager(LogConsultations.this));
        listLog.setEmptyCaseImage(R.drawable.vp_patient_log_consultation_empty_case_image);
        // The second info line depends on whether the user may add consultation notes.
        listLog.setInfoText(R.string.all_patients_list_text_Consultion_Log_1, AppUtils.hasPermission("emp.services.consultation_note.add") ? R.string.all_patients_list__text_Consultion_Log_2 : R.string.all_patients_list__text_Consultion_Log_2_no_privilage, R.string.all_patients_list_Consultion_Log_buton_text);
        reportsListModels = new ArrayList<>();

        patientDetailsController = new PatientDetailsController(this, findViewById(R.id.patientDetailViewBase));
        // The adapter gets the same list object that the load callback clears and refills, so
        // refreshList alone shows new data.
        logListRecyclerAdapter = new LogListRecyclerAdapter(this, reportsListModels,organizationInfoController);
        listLog.setAdapter(logListRecyclerAdapter);
        listLog.getDoActionButtonVList().setVisibility(AppUtils.hasPermission("emp.services.consultation_note.add") ? View.VISIBLE : View.GONE);

        // The add icon is included only when the user holds the add permission.
        setActionBarIcons(R.drawable.logo_back, 0, (AppUtils.hasPermission("emp.services.consultation_note.add") ? R.drawable.add_icon_white : 0), HELP_ICON);

        listLog.getDoActionButtonVList().setVisibility(AppUtils.hasPermission("emp.services.consultation_note.add") ? View.VISIBLE : View.GONE);
    }

    private void getExtra() {
        if (getIntent().getExtras() != null) {
            patientProfileInfo = (PatientProfileInfo) getIntent().getExtras().getSerializable("patient");
        }
    }

    @Override
    public void onBackButtonCLick() {
        preBackPressed();
        finish();
    }

    private void preBackPressed() {
        Intent intent = new Intent();
        // Carries back the patient, including any changes applied through updatePatientDetails.
        intent.putExtra("patient", patientProfileInfo);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void onMenuItemButtnCalick() {
        addNew();
    }

    @Override
    public void onSearchButtonClick(String searchKey) {

    }

    @Override
    public void onMenuMainButtonClick() {
        NavigationHelper.navigateToMenu(LogConsultations.this, 9);
    }

    private void setAction() {
        imageViewFilterButtonBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without a result; onResume later reads the filter-applied flag to
                // restart paging.
                Intent intent = new Intent(LogConsultations.this, LogConsultationsFilter.class);
                startActivity(intent);
            }
        });

        listLog.setActionButtonClickListener(new VerticalRecyclerView.ActionButtonListener() {
            @Override
            public void onActionButtonClicked() {
                addNew();
            }
        });
    }

    private void setValues() {
        if (patientProfileInfo != null) {
            patientDetailsController.setValues(patientProfileInfo);
        }
    }

    /**
     * Used by both the menu item and the empty-list action button.
     */
    private void addNew() {

        Intent addIntent = new Intent(this, AddLogConsultationActivity.class);
        addIntent.putExtra("patient", patientProfileInfo);
        addIntent.putExtra("ignoreFlow", true);
        addIntent.putExtra("from", "patient_log_consultations_list");
        // Its RESULT_OK reply is handled in onActivityResult, which resets paging and reloads.
        startActivityForResult(addIntent, ADD_LOG_CONSULTATION);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful add resets paging; other results leave the list as it is.
        if (RESULT_OK == resultCode && ADD_LOG_CONSULTATION == requestCode) {
            limitExceeded = false;
            lowerLimit = 0;
            upperLimit = 24;

            // Calling onResume directly reloads through the same permission and filter checks as a
            // normal resume.
            onResume();
        }
    }

    /**
     * Moves both limits forward by 25, but the request still uses offset 0, so it fetches every
     * row up to the new upperLimit.
     */
    public void getNextPage() {
        lowerLimit += 25;
        upperLimit += 25;
        getLogConsultationsList();
    }

    @Override
    public void updatePatientDetails(ModelBase modelBase) {
        // A full patient profile replaces the stored one. A bare ProfileInfo is merged into the
        // current patient, and the header is then given the combined object. Any other model goes
        // to the header unchanged.
        if (modelBase instanceof PatientProfileInfo) {
            this.patientProfileInfo = (PatientProfileInfo) modelBase;
        } else {
            if (modelBase instanceof ProfileInfo) {
                patientProfileInfo.setProfileInfo(((ProfileInfo) modelBase));
                modelBase = patientProfileInfo;
            }
        }
        patientDetailsController.setValues(modelBase);

    }

    private void getLogConsultationsList() {
        // Once the end of the data is reached, extra page requests are ignored.
        if (limitExceeded) {
            return;
        }

        // The filter label is refreshed on every load, so it always matches the filters used in
        // the request.
        setFilterTextString();


        String dateFrom = "";
        String dateTo = "";


        // Filter codes map to dates in dd-MM-yyyy. Code "7" gives a range from seven days back to
        // today. A custom range is stored as "from,to". If splitting it fails, the stack trace is
        // printed and the missing dates stay empty.
        if (!SessionHelper.getDateFilterType(this).equalsIgnoreCase("-1")) { // All
            if (SessionHelper.getDateFilterType(this).equalsIgnoreCase("7")) { // Last 7 days
                dateFrom = AppUtils.formatDate(AppUtils.getDateAfterDays(-7), "dd-MM-yyyy");
                dateTo = AppUtils.formatDate(AppUtils.getDateAfterDays(0), "dd-MM-yyyy");
            } else if (SessionHelper.getDateFilterType(this).equalsIgnoreCase("30")) { // Last 30 days
                dateFrom = AppUtils.formatDate(AppUtils.getDateAfterDays(-30), "dd-MM-yyyy");
                dateTo = AppUtils.formatDate(AppUtils.getDateAfterDays(0), "dd-MM-yyyy");
            } else if (SessionHelper.getDateFilterType(this).equalsIgnoreCase("0")) { // Custom Range
                try {
                    dateFrom = SessionHelper.getDateRange(this).split(",")[0];
                    dateTo = SessionHelper.getDateRange(this).split(",")[1];
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        String doctorId = SessionHelper.getDoctorFilter(this);
        // No doctor filter sends an empty doctor parameter with employeeUserId -1. Otherwise the
        // employee id is read again from the stored organization info.
        if (SessionHelper.getDoctorFilter(this).equals("-1")) {
            doctorId = "";
            employeeUserID = "-1";
        } else {
            getEmployeeUserID();
        }

        // The patient id comes from patientProfileInfo, so a patient must have been passed in
        // before any load.
        String url = ServerUrls.logConsultationsListUrl + "organizationId=" + SessionHelper.getOrganizationId(this) + "&patientId=" + patientProfileInfo.getProfileInfo().getId()
                + "&startDateStr=" + dateFrom + "&endDateStr=" + dateTo + "&employeeUserId=" + employeeUserID + "&doctor=" + doctorId
                + "&type=" + SessionHelper.getConsultationTypeFilter(this) + "&branchId=" + SessionHelper.getBranchFilter(this) + "&offset=0&max=" + upperLimit + "&token=" + SessionHelper.getToken(this);

        LogService.getInstance().getLogConsultationsList(true, this, new LogService.ServiceListener<LogConsultationsList>() {
            @Override
            public void serviceSuccess(LogConsultationsList model) {
                // Example: with upperLimit 49 and a count of 30, 30 < 49 marks the end. A count of
                // exactly 24 on the first load leaves paging open.
                limitExceeded = model.getCount() < upperLimit;
                // Each response holds every row from offset 0, so the list is rebuilt rather than
                // appended to.
                reportsListModels.clear();
                for (Encounters encounters : model.getEncounters()) {
                    // Date separator row
                    EncounterAdapterModel sepObj = new EncounterAdapterModel();
                    // View type 0 marks a date header row and type 1 an encounter row, with each
                    // group's header placed before its encounters.
                    sepObj.setViewType(0);
                    sepObj.setDateString(encounters.getDate());
                    reportsListModels.add(sepObj);
                    for (Encounter encounter : encounters.getValue()) {
                        EncounterAdapterModel vmObj = new EncounterAdapterModel();
                        vmObj.setEncounter(encounter);
                        vmObj.setViewType(1);
                        reportsListModels.add(vmObj);
                    }
                }

                listLog.refreshList();
            }

            @Override
            public void serviceFailed() {

            }
        }, url);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Read straight from the "CONTINUOUSCARE" preferences rather than through SessionHelper.
        Boolean isFilterApllied = Boolean.valueOf(getSharedPreferences("CONTINUOUSCARE", 0).getBoolean("LOG_CONSULTATION_FILTER_APPLIED", false));

        if (isFilterApllied) {
            limitExceeded = false;
            lowerLimit = 0;
            upperLimit = 24;
            // Clearing the flag stops the next resume from resetting paging again.
            SessionHelper.saveLogConsultationFilterApplied(false, this);

        }

        if (AppUtils.hasPermission("emp.services.consultation_note.list_view")) {
            getLogConsultationsList();
        } else {
            // Without list permission no request is made: a permission empty state is shown and
            // the filter bar is hidden.
            listLog.setEmptyCaseImage(R.drawable.phr_profile);
            listLog.setInfoText(R.string.all_Consultation_Logs_list_text_main_1, R.string.permission_access, R.string.all_Consultation_Logs_list_text_main_1);
            listLog.showEmptyCase();
            listLog.refreshList();
            filterBaseKey.setVisibility(View.GONE);
        }
    }

    private void setFilterTextString() {

        // Builds the label in this order: type name, then " @ " and branch name, then " by " and
        // doctor name, then the date part.
        String text = getConsultationType(SessionHelper.getConsultationTypeFilter(this).trim());
        if (!SessionHelper.getBranchFilter(this).trim().isEmpty()) // Not All
        {
            text = ConsultationTextUtils.appendText(text, " @ ").append(getSharedPreferences("CONTINUOUSCARE", 0).getString("LOGCONSULTATIONFILTERCONSULTATIONNAME", "").trim()).toString();
        }
        if (SessionHelper.getDoctorFilter(this).length() != 0 && !SessionHelper.getDoctorFilter(this).trim().equals("-1")) // Doctor selected
        {
            text = ConsultationTextUtils.appendText(text, " by ").append(getSharedPreferences("CONTINUOUSCARE", 0).getString("LOGCONSULTATIONFILTERDOCTORNAME", "").trim()).toString();
        }

        if (SessionHelper.getDateFilterType(this).equalsIgnoreCase("-1")) { // All
            // "All dates" goes in front of the label, while the other date choices are added after
            // it.
            text = getString(R.string.vp_log_consultation_option_date_all) + " " + text;
        } else if (SessionHelper.getDateFilterType(this).equalsIgnoreCase("7")) { // Last 7 days
            text = ConsultationTextUtils.appendText(text, " ").append(getString(R.string.vp_log_consultation_option_date_7_days)).toString();
        } else if (SessionHelper.getDateFilterType(this).equalsIgnoreCase("30")) { // Last 30 days
            text = ConsultationTextUtils.appendText(text, " ").append(getString(R.string.vp_log_consultation_option_date_30_days)).toString();
        } else if (SessionHelper.getDateFilterType(this).equalsIgnoreCase("0")) { // Custom Range
            try {
                String dateFrom = SessionHelper.getDateRange(this).split(",")[0];
                String dateTo = SessionHelper.getDateRange(this).split(",")[1];
                // If the stored range cannot be split, the label keeps no date part.
                text = text + " " + String.format(getString(R.string.vp_log_consultation_option_date_date_range), dateFrom, dateTo).trim();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        txtSearchTextFIlter.setText(text.trim());

        // When every filter is at its "all" value, the built label is replaced by the name for
        // type "-1".
        if (SessionHelper.getDateFilterType(this).equalsIgnoreCase("-1") && SessionHelper.getBranchFilter(this).trim().isEmpty() && (SessionHelper.getDoctorFilter(this).trim().isEmpty() || SessionHelper.getDoctorFilter(this).trim().equals("-1")) && SessionHelper.getConsultationTypeFilter(this).trim().isEmpty()) {
            txtSearchTextFIlter.setText(getConsultationType("-1"));
        }

    }

    /**
     * Looks up a display name in a resource array whose entries are comma-separated, with the code
     * at index 1 and the name at index 2. The match ignores case and surrounding spaces, and
     * returns "" when no entry matches.
     */
    private String getConsultationType(String type) {
        type = type == null ? "" : type.trim();
        String[] typeArray = getResources().getStringArray(R.array.vp_log_consultation_option);
        for (String typeString : typeArray) {
            if (type.equalsIgnoreCase(typeString.split(",")[1])) {
                return typeString.split(",")[2];
            }
        }
        return "";
    }

    private void getEmployeeUserID() {
        try {
            // Reads the employee user from the organization JSON cached in the session.
            GetOrganizationInfo organizationInfo = AppController.getInstance().parseJson(SessionHelper.getOrganizationInfoJson(LogConsultations.this), GetOrganizationInfo.class);
            employeeUserID = organizationInfo.getEmployeeUser().getId();
        } catch (IOException e) {
            employeeUserID = "0";
        }
    }

    public void openPDF(EncounterAdapterModel encounterAdapterModel) {


        if (encounterAdapterModel != null && encounterAdapterModel.getEncounter() != null) {
            // Builds the summary link from the base URL, the encounter id, the session token and a
            // fixed sourceType.
            String url = ServerUrls.logConsultationSummaryPdfLinkUrl + "/" + encounterAdapterModel.getEncounter().getId() + "?token=" + SessionHelper.getToken(this) + "&sourceType=4";
            AppUtils.openPdfReport(url, LogConsultations.this);
        }
    }

    public void goToDetail(EncounterAdapterModel encounterAdapterModel) {

        // Encounters flagged legacy with 1 open the native detail screen with the row model and
        // the patient. All others open the PDF summary.
        if (encounterAdapterModel.getEncounter().getIsLegacy() == 1) {
            Intent intent = new Intent(LogConsultations.this, LogConsultationDetal.class);
            intent.putExtra("MODEL", encounterAdapterModel);
            intent.putExtra("patient", patientProfileInfo);
            startActivity(intent);
        } else {
            openPDF(encounterAdapterModel);
        }
    }

    @Override
    public int[] setToolBarIcons() {
        // Returns the back and help icons with no add icon, unlike the set passed to
        // setActionBarIcons in init.
        return new int[]{R.drawable.logo_back, 0, 0, HELP_ICON};
    }

    @Override
    public String getActivityId() {
        return "LogConsultations";
    }
}
