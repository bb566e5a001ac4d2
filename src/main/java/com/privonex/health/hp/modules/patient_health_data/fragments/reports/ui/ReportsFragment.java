/*
 * Shows a patient's medical test reports as one flat list of year headers and report rows, and
 * opens screens to add or view a report. The context saved in onAttach is used for every network
 * call, cast and intent. onCreateView reads the patient ids from the arguments, then init builds
 * the list and adapter and setAction wires scrolling. Each onResume fetches the reports, and a
 * successful reply rebuilds the row list through createReportList before the view is refreshed.
 * Returning from the add screen with RESULT_OK, or from the detail screen with refreshList set,
 * fetches again.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.reports.ui;

import base.BaseActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.ServerUrls;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.adapter.ReportsListRecyclerAdapter;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.MedicalTest;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.PatientMedicalTest;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.ReportsListModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.Value;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.report_service.MedicalReportService;
import com.privonex.health.hp.modules.patient_health_data.ui.PatientHealthDataActivity;

import permission.PermissionHelper;
import session.SessionHelper;

import java.util.ArrayList;
import java.util.List;

public class ReportsFragment extends Fragment {

    private int lowerLimit = 0, upperLimit = 24, count, progression = 25;
    public Context context;
    public String patientUserId = "", patientId = "";
    public List<ReportsListModel> reportsListModelList;
    public VerticalRecyclerView listReports;
    private Fragment fragment;
    private static final int VIEW_REPORT_REQUEST_CODE = 1988, ADD_REPORT_REQUEST_CODE = 1998;

    /**
     * Gets the default view model creation extras.
     *
     * @return the default view model creation extras
     */
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // Returns no extras, so view models made through the default factory get neither this
        // fragment's arguments nor the application through CreationExtras.
        return CreationExtras.Empty.INSTANCE;
    }

    /**
     * Sets the action.
     */
    private void setAction() {

        // Tells the host the scroll direction: true when dy is positive, that is when the list
        // moves toward later rows. Hosts other than PatientHealthDataActivity get nothing.
        listReports.setOnScrollChangeListener(new VerticalRecyclerView.OnScrollChangeListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (context instanceof PatientHealthDataActivity) {
                    ((PatientHealthDataActivity) context).onScrolled(dy > 0);
                }
            }
        });
    }

    /**
     * Adds the new medical report.
     */
    public void addNewMedicalReport() {
        // context is only set in onAttach, so before attachment the tap does nothing. The result
        // comes back to onActivityResult under ADD_REPORT_REQUEST_CODE.
        if (context != null) {
            Intent intent = new Intent(context, AddReportActivity.class);
            intent.putExtra("patientId", patientId);
            intent.putExtra("patientUserId", patientUserId);
            startActivityForResult(intent, ADD_REPORT_REQUEST_CODE);
        }
    }

    /**
     * Creates the report list.
     *
     * @param medicalTests the medical tests
     */
    public void createReportList(List<MedicalTest> medicalTests) {
        // A null reply leaves the current rows as they are, while an empty list clears them.
        if (null == medicalTests) {
            return;
        }
        // This is the list object created in init and handed to the adapter, so it is cleared and
        // refilled rather than replaced.
        reportsListModelList.clear();
        // Each test group adds one header and then its values. For example, a group with 2 values
        // followed by a group with 1 value gives five rows: header, entry, entry, header, entry.
        // Indexes in this list are the positions openDetailView receives.
        for (MedicalTest medicalTest : medicalTests) {

            ReportsListModel header = new ReportsListModel();
            // View type 0 rows carry only the year as title, while type 1 rows carry a Value,
            // which openDetailView reads.
            header.setViewType(0);
            header.setTitle(medicalTest.getYear());
            reportsListModelList.add(header);

            for (Value value : medicalTest.getValue()) {

                ReportsListModel entry = new ReportsListModel();
                entry.setViewType(1);
                entry.setValue(value);
                reportsListModelList.add(entry);

            }
        }
    }

    /**
     * Gets the patient medical reports.
     *
     * @param showLoader the show loader
     */
    public void getPatientMedicalReports(boolean showLoader) {
        // The query takes the patient ids from the arguments and the token and organization id
        // from the session, and appends each value exactly as it is.
        String url = ServerUrls.patientMedicalTestUrl
                + "patientUserId="
                + patientUserId
                + "&patientId="
                + patientId
                + "&token="
                + SessionHelper.getToken(context)
                + "&organizationId="
                + SessionHelper.getOrganizationId(context);

        // The host must be a BaseActivity or this cast throws. A failure shows its message and
        // the current rows stay.
        MedicalReportService.getInstance().getMedicalReportList(showLoader, ((BaseActivity) context), new MedicalReportService.ServiceListener<PatientMedicalTest>() {
            @Override
            public void serviceFailed(String failure) {
                // Skips the toast once the fragment is no longer added to its activity.
                if (!isAdded()) return;
                if (failure != null) Toast.makeText(context, failure, Toast.LENGTH_LONG).show();
            }

            @Override
            public void serviceSuccess(PatientMedicalTest entry) {
                createReportList(entry.getMedicalTest());
                // The rows are rebuilt first so that the refresh draws the new list.
                listReports.refresh();
            }
        }, url);
    }


    /**
     * Initialises the report list view.
     *
     * @param convertView the convert view
     */
    public void init(View convertView) {
        // Must run after onAttach, because the layout manager and the adapter both use the saved
        // context, and the adapter needs it to be a BaseActivity.
        listReports = (VerticalRecyclerView) convertView.findViewById(R.id.lstReportContent);
        listReports.getRecyclerViewCustom().setLayoutManager(new LinearLayoutManager(context));

        listReports.setEmptyCaseImage(R.drawable.vp_patient_report_empty_case_image);
        listReports.setInfoText(R.string.medical_report_list_empty_text_1, R.string.medical_report_list_empty_text_2, R.string.medical_report_list_empty_button_text);

        // Without the add permission the empty-state button is hidden, so addNewMedicalReport
        // can't be reached from it.
        if (!PermissionHelper.hasPermission("emp.patient_management.patient_medical_report.add")) {
            listReports.hideActionButton();
        }

        listReports.setActionButtonClickListener(new VerticalRecyclerView.ActionButtonListener() {
            @Override
            public void onActionButtonClicked() {
                addNewMedicalReport();
            }
        });

        // Starts empty, so rows appear only after the first successful fetch.
        reportsListModelList = new ArrayList<>();
        ReportsListRecyclerAdapter reportsListRecyclerAdapter = new ReportsListRecyclerAdapter((BaseActivity) context, ReportsFragment.this, reportsListModelList);
        listReports.setAdapter(reportsListRecyclerAdapter);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request codes other than the two this fragment uses are ignored.
        switch (requestCode) {
            case ADD_REPORT_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    getPatientMedicalReports(true);
                }
                break;
            case VIEW_REPORT_REQUEST_CODE:
                // Only RESULT_OK together with refreshList set to true triggers a reload; a
                // missing extra counts as false.
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    boolean refresh = intent.getBooleanExtra("refreshList", false);
                    if (refresh) {
                        getPatientMedicalReports(true);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.fragment_report_data_profile, container, false);
        // Without a context, attachment or arguments, the bare layout is returned and init and
        // setAction are skipped, so listReports and the row list stay null.
        if (context == null || !isAdded() || getArguments() == null) {
            return convertView;
        }
        // The argument keys are read exactly as spelled, and a missing key sets the id to null.
        patientUserId = getArguments().getString("PATIENTUSERIDID");
        patientId = getArguments().getString("PATIENTID");
        init(convertView);
        setAction();
        return convertView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches with the loader on every resume, including the first display and each return
        // from another screen.
        getPatientMedicalReports(true);
    }

    public void openDetailView(int position) {
        // position must point at an entry row, because header rows have no Value.
        Intent intent = new Intent(getContext(), DetailReportActivity.class);
        intent.putExtra("patientId", patientId);
        intent.putExtra("patientUserId", patientUserId);
        if (getActivity() instanceof PatientHealthDataActivity) {
            // Patient details are added only when the host is a PatientHealthDataActivity.
            intent.putExtra("patient", ((PatientHealthDataActivity) context).getPatientDetails());
        }
        intent.putExtra("medicalTestId", reportsListModelList.get(position).getValue().getMedicalTestId());
        intent.putExtra("medicalTest", reportsListModelList.get(position).getValue());
        startActivityForResult(intent, VIEW_REPORT_REQUEST_CODE);
    }
}
