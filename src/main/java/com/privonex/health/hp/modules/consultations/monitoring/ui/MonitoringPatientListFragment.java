/*
 * Lists the patients subscribed to one monitoring package, with a status filter and page-by-page
 * loading that grows the request. init wires up the list view, the filter and the adapter, which
 * all share one subscriptions list; later steps clear and refill that list in place rather than
 * replace it. onActivityCreated seeds the list from the package's own subscriptions. onResume, a
 * filter change or a returning activity then resets paging and reloads the list from the server.
 * Without the patient-list view permission, the filter bar is hidden and onResume and
 * onActivityResult skip their reloads. Adding a patient is a chain of two screens: a patient
 * picker, then the add screen, whose OK result triggers a reload.
 */
package com.privonex.health.hp.modules.consultations.monitoring.ui;

import base.BaseActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.config.ServerUrls;
import app.util.AppUtils;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.home.model.OrganizationInfo.GetOrganizationInfo;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.MonitoringPatientListAdapter;
import com.privonex.health.hp.modules.consultations.monitoring.model.GetMonitoredPatientsForPackage;
import com.privonex.health.hp.modules.consultations.monitoring.model.Package;
import com.privonex.health.hp.modules.consultations.monitoring.model.Subscription;
import com.privonex.health.hp.modules.consultations.monitoring.service.MonitoringService;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Patient;
import com.privonex.health.hp.modules.home_fragments.patients.ui.activity.PatientListActivity;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import session.SessionHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MonitoringPatientListFragment extends Fragment {


    private VerticalRecyclerView lstRecyclerView;

    private DropDownView ddvFilterBy;
    private LinearLayout filterBase1;
    private Package mPackage;
    /**
     * Shared with the adapter made in init. Each update changes this instance and then notifies
     * the list view, so assigning a new list would cut the adapter off from the data.
     */
    private List<Subscription> subscriptions;
    private OrganizationInfoController organizationInfoController;
    /**
     * Set by getEmployeeUserID only in init's permission branch; otherwise it stays null and is
     * concatenated into the request URL as it is.
     */
    private String employeeUserID;
    /**
     * Holds the value part of the chosen filter entry and is sent as activefilter. It starts as
     * the first entry's value.
     */
    private String activeFilter;
    /**
     * Set once the server's total count is below upperLimit. While it is true,
     * getMonitoredPatientForPackage returns without sending a request.
     */
    private boolean limitExceeded = false;
    /**
     * getNextPage advances this together with upperLimit, but it is not sent; the request always
     * starts at offset 0.
     */
    private int lowerLimit =0;
    /**
     * Sent as max with offset 0, so each load fetches everything from the start up to this size,
     * not only the next page.
     */
    private int upperLimit =24;
    /**
     * Each started activity has its own request code, so onActivityResult can tell which one
     * returned.
     */
    private final int PATIENT_DETAIL_REQUEST_CODE=1090;
    private final int PATIENT_LIST_TO_ADD_PATIENT_REQUEST_CODE=1091;
    private final int ADD_MONITORING_PLAN_REQUEST_CODE=1092;

    /**
     * Each entry of the status array is split on commas: part 0 is the label and part 1 is the
     * filter value. For an entry "A,1" the dropdown shows A and activeFilter becomes "1". The
     * first entry is the initial selection, and every entry needs at least one comma.
     */
    private void setPatientStatusFilterDropDown(DropDownView dropDownView) {
        ArrayList<DropDownModel> callLogModelList = new ArrayList<>();
        String[] patientStatus = getResources().getStringArray(R.array.monitoring_patient_status);
        dropDownView.setText(patientStatus[0].split(",")[0]);
        activeFilter = patientStatus[0].split(",")[1];
        for (int i = 0; i < patientStatus.length; i++) {
            DropDownModel dropDownModel = new DropDownModel();
            dropDownModel.setText(patientStatus[i].split(",")[0]);
            dropDownModel.setObject(patientStatus[i].split(",")[1]);
            callLogModelList.add(dropDownModel);
        }
        dropDownView.setItems((BaseActivity) getActivity(), callLogModelList, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {
                dropDownView.setText(dropDownModel.getText());
                activeFilter = (String) dropDownModel.getObject();
              // Only the values "0", "1" and "2" change the empty-state text, and any other value
              // keeps the previous text. Only "0" can show the add button, and only when the
              // organization allows assigning packages and the plan is active.
              switch (activeFilter){
                    case "0":
                        lstRecyclerView.setInfoText(R.string.monitoring_patient_empty_text_1,
                                organizationInfoController.canAssignPackageToPatient()?R.string.monitoring_patient_empty_text_2:R.string.monitoring_patient_empty_text_no_privilage_2,R.string.monitoring_patient_empty_button_text);
                        lstRecyclerView.getDoActionButtonVList().setVisibility(organizationInfoController.canAssignPackageToPatient()&&isPlanActive()?View.VISIBLE:View.GONE
                               );
                        break;
                    case "1":
                        lstRecyclerView.setInfoText(R.string.monitoring_patient_empty_text_1,
                                R.string.monitoring_patient_empty_text_filtered_active_2,R.string.monitoring_patient_empty_button_text);
                        lstRecyclerView.getDoActionButtonVList().setVisibility(View.GONE);
                        break;
                    case "2":
                        lstRecyclerView.setInfoText(R.string.monitoring_patient_empty_text_1,
                                R.string.monitoring_patient_empty_text_filtered_expired_2,R.string.monitoring_patient_empty_button_text);
                        lstRecyclerView.getDoActionButtonVList().setVisibility(View.GONE);
                        break;
                }
                // The reset must come before the reload. An earlier load may have set
                // limitExceeded, which would make the new filtered request return early.
                resetPaginationParameters();
                getMonitoredPatientForPackage(true);
            }
        });

    }
    /**
     * Starts the add screen with the package and the picked patient under "package" and "patient".
     * Only a RESULT_OK return reloads the list.
     */
    private void addPatientToMonitoringPlan(Patient patient) {
        Intent intent=new Intent(getActivity(), MonitoringAddPatient.class);
        intent.putExtra("package",mPackage);
        intent.putExtra("patient",patient);
        startActivityForResult(intent,ADD_MONITORING_PLAN_REQUEST_CODE);
    }

    /**
     * Parses the stored organization info JSON and takes the employee user's id. If parsing throws
     * IOException, "0" is used instead.
     */
    private void getEmployeeUserID(){ try {
        this.employeeUserID=AppController.getInstance().parseJson(SessionHelper.getOrganizationInfoJson(getContext()),GetOrganizationInfo.class).getEmployeeUser().getId();
    } catch (IOException e) {
        this.employeeUserID="0";
    }
    }

    private void init(View view) {
         organizationInfoController = new OrganizationInfoController(getContext());
        lstRecyclerView=view.findViewById(R.id.lstRecyclerView);
        ddvFilterBy=view.findViewById(R.id.ddvFilterBy);
        filterBase1=view.findViewById(R.id.filterBase1);
        // isPlanActive below needs the package, which onActivityCreated would set only later.
        if (getArguments() != null) mPackage = (Package) getArguments().getSerializable("package");
        // Created here only when missing, so the adapter below always gets a list.
        // onActivityCreated later fills this same instance.
        if (subscriptions == null) {
            subscriptions = new ArrayList<>();
        }
        lstRecyclerView.getRecyclerViewCustom().setLayoutManager(new LinearLayoutManager(getActivity()));
        // With the permission, the empty state invites adding a patient, and the filter dropdown
        // and employee id are set up. Without it, the empty state shows the access message, the
        // action button and filter bar are hidden, and the adapter wraps the still-empty list.
        if (AppUtils.hasPermission("emp.monitoring_plans.patient_list.view")) {
        lstRecyclerView.setEmptyCaseImage(R.drawable.vp_empty_patients_list);
        lstRecyclerView.setInfoText(R.string.monitoring_patient_empty_text_1,
                organizationInfoController.canAssignPackageToPatient()?R.string.monitoring_patient_empty_text_2:R.string.monitoring_patient_empty_text_no_privilage_2,R.string.monitoring_patient_empty_button_text);
        // The add button shows only when assigning packages is allowed and the plan is active.
        lstRecyclerView.getDoActionButtonVList().setVisibility(organizationInfoController.canAssignPackageToPatient()&&isPlanActive()?View.VISIBLE:View.GONE);
            lstRecyclerView.setActionButtonClickListener(new VerticalRecyclerView.ActionButtonListener() {
                @Override
                public void onActionButtonClicked() {
                    showPatientListToAddPatientToMonitoringPlan();
                }
            });
            setPatientStatusFilterDropDown(ddvFilterBy);
            MonitoringPatientListAdapter adapter=new MonitoringPatientListAdapter((BaseActivity) getActivity(),this, subscriptions);
            lstRecyclerView.setAdapter(adapter);
            getEmployeeUserID();
        } else {
            lstRecyclerView.setEmptyCaseImage(R.drawable.phr_profile);
            lstRecyclerView.setInfoText(R.string.monitoring_patient_empty_text_1, R.string.permission_access,R.string.monitoring_patient_empty_button_text);
            lstRecyclerView.getDoActionButtonVList().setVisibility(View.GONE);
            MonitoringPatientListAdapter adapter=new MonitoringPatientListAdapter((BaseActivity) getActivity(),this, subscriptions);
            lstRecyclerView.setAdapter(adapter);
            filterBase1.setVisibility(View.GONE);
            lstRecyclerView.notifyDataChanged();
        }
    }

    /**
     * A plan is active only when its status equals 2. A missing package or a missing status counts
     * as inactive.
     */
    private boolean isPlanActive() {
        return mPackage!=null&&mPackage.getPackageStatus()!=null&&mPackage.getPackageStatus()==2;
    }

    /**
     * Restores the first window: a request size of 24 and no end reached.
     */
    private void resetPaginationParameters() {
        limitExceeded = false;
        lowerLimit = 0;
        upperLimit = 24;
    }
    private void setAction() {
    }
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after onViewCreated, so it refills the list the adapter already holds. The list is
        // cleared, then copied from the package's subscriptions when the permission is held. The
        // server load in onResume, which runs later, replaces this content.
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            mPackage = (Package) getArguments().getSerializable("package");
        }
        if (subscriptions == null) {
            subscriptions = new ArrayList<>();
        } else {
            subscriptions.clear();
        }
        if (AppUtils.hasPermission("emp.monitoring_plans.patient_list.view")) {
        if (mPackage != null&&mPackage.getSubscriptions()!=null) {
            for (Subscription suscription : mPackage.getSubscriptions()) {
                subscriptions.add(suscription);
            }
        }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vp_fragment_monitoring_patients, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Skips setup when the fragment is not attached to an activity, because init casts and
        // uses the activity.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        init(view);
        setAction();
    }


    /**
     * Fetches the first upperLimit entries for the package under activeFilter and, on success,
     * replaces the list content. mPackage must be non-null here because its id goes into the URL.
     * A failure leaves the current list unchanged.
     */
    public void getMonitoredPatientForPackage(boolean showProgressBar) {
        if (limitExceeded) {
            return;
        }
        String patientPackageServiceDetailsUrl =
                ServerUrls.monitoredPatientsForPackageUrl +"organizationId="+ SessionHelper.getOrganizationId(getActivity()) +"&packageId="+mPackage.getId()
                        +"&employeeUserId="+employeeUserID+"&offset=0&max="+upperLimit+"&activefilter="+activeFilter+"&token="+ SessionHelper.getToken(getActivity());
                                 MonitoringService.getInstance().getMonitoredPatientsForPackage(showProgressBar,
                (BaseActivity) getActivity(), new MonitoringService.ServiceListener<GetMonitoredPatientsForPackage>() {

                    @Override
                    public void serviceSuccess(GetMonitoredPatientsForPackage getMonitoredPatientsForPackage) {
                        // no further pages once the total count fits within the requested range
                        limitExceeded = getMonitoredPatientsForPackage != null && getMonitoredPatientsForPackage.getTotalCount() != null
                                && getMonitoredPatientsForPackage.getTotalCount() < upperLimit;
                        // Cleared before adding because each response holds the whole range from
                        // offset 0, not just the new rows.
                        subscriptions.clear();
                        if (getMonitoredPatientsForPackage != null && getMonitoredPatientsForPackage.getSubscriptions() != null) {
                            subscriptions.addAll(getMonitoredPatientsForPackage.getSubscriptions());
                        }

                        lstRecyclerView.notifyDataChanged();
                    }

                    @Override
                    public void serviceFailed(String failureMsg) {

                    }

                }, patientPackageServiceDetailsUrl);

    }

    /**
     * Grows the window by 25: from the reset state, lowerLimit goes from 0 to 25 and upperLimit
     * from 24 to 49, then the list reloads. Once limitExceeded is set, the fetch returns early and
     * nothing changes.
     */
    public void getNextPage(){
        lowerLimit =lowerLimit +25;
        upperLimit =upperLimit +25;
        getMonitoredPatientForPackage(true);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All result handling is skipped without the permission.
        if(AppUtils.hasPermission("emp.monitoring_plans.patient_list.view")) {
            switch (requestCode) {
                case PATIENT_DETAIL_REQUEST_CODE:
                    // returning from patient detail always reloads the list
                    resetPaginationParameters();
                    getMonitoredPatientForPackage(true);
                    break;
                // Only a successful add reloads the list; a cancelled add leaves it as it is.
                case ADD_MONITORING_PLAN_REQUEST_CODE:
                    if (resultCode == Activity.RESULT_OK) {
                        resetPaginationParameters();
                        getMonitoredPatientForPackage(true);
                    }
                    break;
                case PATIENT_LIST_TO_ADD_PATIENT_REQUEST_CODE:
                    // The picker must return the chosen patient under "patient". The patient is
                    // passed on to the add screen, whose result comes back with
                    // ADD_MONITORING_PLAN_REQUEST_CODE.
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        addPatientToMonitoringPlan((Patient) data.getSerializableExtra("patient"));
                    }
                    break;
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the first window on every resume, including returns from the screens
        // started here.
        if(AppUtils.hasPermission("emp.monitoring_plans.patient_list.view")) {
            resetPaginationParameters();
            getMonitoredPatientForPackage(true);
        }
    }

    /**
     * position indexes the shared subscriptions list, so it must match the list's current
     * contents. When the detail screen returns, the list always reloads through
     * PATIENT_DETAIL_REQUEST_CODE.
     */
    public void onSelectingPatient(int position){
    Intent intent=new Intent(getActivity(), MonitoringPatientActivity.class);
    intent.putExtra("subscription",subscriptions.get(position));
    intent.putExtra("MonitoringPackage",mPackage);
         startActivityForResult(intent,PATIENT_DETAIL_REQUEST_CODE);
    }
    /**
     * Opens the patient picker with context 2 and the package id, so mPackage must be non-null.
     * The chosen patient comes back in onActivityResult.
     */
    public void showPatientListToAddPatientToMonitoringPlan(){
        Intent intent=new Intent(getActivity(), PatientListActivity.class);
        intent.putExtra("context",2);
        intent.putExtra("contextId",mPackage.getId());
        startActivityForResult(intent,PATIENT_LIST_TO_ADD_PATIENT_REQUEST_CODE);
    }
}
