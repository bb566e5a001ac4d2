package com.privonex.health.hp.modules.home_fragments.patients.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.home.model.OrganizationInfo.GetOrganizationInfo;
import com.privonex.health.hp.modules.home_fragments.patients.adapter.PatientListRecyclerAdapter;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.AllPatients;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Patient;
import com.privonex.health.hp.modules.home_fragments.patients.patient_service.PatientService;
import com.privonex.health.hp.modules.home_fragments.patients.ui.activity.PatientFilterActivity;
import com.privonex.health.hp.modules.log_consultations.ui.AddLogConsultationActivity;
import com.privonex.health.hp.modules.patient_health_data.ui.AddPatientActivity;
import com.privonex.health.hp.modules.patient_health_data.ui.PatientDetailsActivity;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.config.ServerUrls;
import base.BaseActivity;
import session.SessionHelper;

/**
 * The dashboard's patient tab: the practice's patients, page by page, narrowed by the search text
 * and by the filter that PatientFilterActivity stores (join month and year, approval, status,
 * categories). A row opens the patient's details; a long press starts multi-selection.
 */
public class PatientsFragment extends Fragment {

    public static final int REQUEST_FILTER = 1301;
    public static final int REQUEST_PATIENT_DETAIL = 1302;
    public static final int REQUEST_ADD_PATIENT = 1303;
    private static final int PAGE_SIZE = 25;

    private VerticalRecyclerView lstPatients;
    private EditText editTextSearch;
    private TextView textViewFilter, textViewSelectedCount;
    private CheckBox checkBoxSelectAll;
    private View lytMultiSelection;
    private PatientListRecyclerAdapter adapter;
    private final List<Patient> patients = new ArrayList<>();
    private String searchText = "";
    /** count of all patients that match, from the last answer */
    private int total;
    private boolean loading;
    /** Answers of an earlier search or filter are dropped once a new one starts. */
    private int generation;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vp_fragment_patients, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lstPatients = view.findViewById(R.id.lstPatients);
        editTextSearch = view.findViewById(R.id.editTextSearchPatient);
        textViewFilter = view.findViewById(R.id.textViewPatientFilter);
        lytMultiSelection = view.findViewById(R.id.lytMultiSelection);
        textViewSelectedCount = view.findViewById(R.id.textViewSelectedCount);
        checkBoxSelectAll = view.findViewById(R.id.checkBoxSelectAll);

        lstPatients.getRecyclerViewCustom().setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new PatientListRecyclerAdapter(this, patients, new OrganizationInfoController(getActivity()));
        lstPatients.setAdapter(adapter);
        lstPatients.setEmptyCaseImage(R.drawable.vp_empty_patients_list);
        lstPatients.getDoActionButtonVList().setVisibility(View.GONE);
        lstPatients.setInfoText(R.string.patient_list_empty_text_1, R.string.patient_list_empty_text_2, 0);

        editTextSearch.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchText = v.getText().toString().trim();
                reload();
                return true;
            }
            return false;
        });
        view.findViewById(R.id.imageViewPatientFilter).setOnClickListener(v ->
                startActivityForResult(new Intent(getActivity(), PatientFilterActivity.class), REQUEST_FILTER));
        view.findViewById(R.id.imageViewAddPatient).setOnClickListener(v ->
                startActivityForResult(new Intent(getActivity(), AddPatientActivity.class), REQUEST_ADD_PATIENT));
        checkBoxSelectAll.setOnClickListener(v -> {
            if (checkBoxSelectAll.isChecked()) adapter.selectAllPatients();
            else adapter.deSelectAllPatients();
        });
        reload();
    }

    /** Loads the first page again, for the current search text and stored filter. */
    public void reload() {
        generation++;
        loading = false;
        total = 0;
        patients.clear();
        adapter.notifyDataSetChanged();
        showFilter();
        loadPage(0);
    }

    private void loadPage(final int offset) {
        final BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null) return;
        loading = true;
        final int requested = generation;
        SharedPreferences preferences = activity.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        List<String> keys = new ArrayList<>(List.of("sortType", "avoidPatientsInPackage", "joinYear", "max", "token",
                "orgId", "offset", "patientCategoryMultiSelect", "enabledStatusOnly", "isAdminApproved", "searchString",
                "joinMonth", "includeCount"));
        List<String> values = new ArrayList<>(List.of("6", "", SessionHelper.r(activity), "" + PAGE_SIZE,
                SessionHelper.getToken(activity), SessionHelper.getOrgId(activity), "" + offset,
                preferences.getString("FILTER_CATEGORIES", ""), preferences.getString("ENABLED_STATUS_ONLY", "true"),
                preferences.getString("IS_ADMIN_APPROVED", "0"), searchText, monthNumber(SessionHelper.s(activity)), "true"));
        // Outside the general package the list holds the employee's own patients, as in PatientListActivity
        GetOrganizationInfo organizationInfo = organizationInfo(activity);
        if (organizationInfo != null && !organizationInfo.getInGeneralPackage()) {
            keys.add("employeeUserId");
            values.add(organizationInfo.getEmployeeUser().getUuid());
        }
        PatientService.getInstance().getAllPatientsUpdated(activity, offset == 0, keys.toArray(new String[0]),
                values.toArray(new String[0]), new PatientService.ServiceListener<AllPatients>() {
                    @Override
                    public void serviceSuccess(AllPatients model) {
                        if (requested != generation || !isAdded()) return;
                        loading = false;
                        total = model.getCount();
                        patients.addAll(model.getPatients());
                        lstPatients.refresh();
                    }

                    @Override
                    public void serviceFailed() {
                        if (requested != generation) return;
                        loading = false;
                    }
                }, ServerUrls.patientSearchUrl);
    }

    private static GetOrganizationInfo organizationInfo(Activity activity) {
        try {
            return AppController.getInstance().parseJson(SessionHelper.getOrganizationInfoJson(activity), GetOrganizationInfo.class);
        } catch (IOException e) {
            return null;
        }
    }

    /** The filter's month ("Mar") as the request's number ("3"); "-1" stays "-1". */
    private static String monthNumber(String month) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("MMM", Locale.ENGLISH).parse(month));
            return "" + (calendar.get(Calendar.MONTH) + 1);
        } catch (ParseException e) {
            return "-1";
        }
    }

    /** The applied filter in one line, hidden when none is applied. */
    private void showFilter() {
        Activity activity = getActivity();
        SharedPreferences preferences = activity.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        List<String> parts = new ArrayList<>();
        String month = SessionHelper.s(activity), year = SessionHelper.r(activity);
        if (!year.equals("-1")) parts.add(month.equals("-1") ? year : month + " " + year);
        String approved = preferences.getString("IS_ADMIN_APPROVED", "0");
        if (approved.equals("1")) parts.add(getString(R.string.patient_filter_not_approved));
        if (approved.equals("2")) parts.add(getString(R.string.patient_filter_approved));
        if (!Boolean.parseBoolean(preferences.getString("ENABLED_STATUS_ONLY", "true"))) parts.add(getString(R.string.patient_filter_inactive));
        String categories = preferences.getString("FILTER_CATEGORIES_NAME", "");
        if (!categories.isEmpty()) parts.add(categories);
        textViewFilter.setVisibility(parts.isEmpty() ? View.GONE : View.VISIBLE);
        textViewFilter.setText(String.join(", ", parts));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILTER && resultCode == Activity.RESULT_OK && data != null) {
            // The filter screen has stored its choices; the names are kept here for the summary line
            getActivity().getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit()
                    .putString("FILTER_CATEGORIES_NAME", data.getStringExtra("CATEGORIES_NAME")).apply();
            reload();
        } else if (requestCode == REQUEST_PATIENT_DETAIL || (requestCode == REQUEST_ADD_PATIENT && resultCode == Activity.RESULT_OK)) {
            reload();
        }
    }

    public void openPatientDetailActivity(Patient patient) {
        Intent intent = new Intent(getActivity(), PatientDetailsActivity.class);
        intent.putExtra("patient", patient);
        intent.putExtra("patientId", patient.getId());
        startActivityForResult(intent, REQUEST_PATIENT_DETAIL);
    }

    /** The log icon of a row; the consultation-log screen is not part of the patient list. */
    public void addLogConsultationForThePatient(Patient patient) {
        Intent intent = new Intent(getActivity(), AddLogConsultationActivity.class);
        intent.putExtra("patient", patient);
        startActivity(intent);
    }

    /** The last row is shown: the next page, unless one is loading or all are here. */
    public void callPatientListNextIndex() {
        if (!loading && patients.size() < total) {
            loadPage(patients.size());
        }
    }

    public void onLongPressingPatient() {
        lytMultiSelection.setVisibility(View.VISIBLE);
    }

    /** The selection changed; allSelected when select-all made it. */
    public void onListUpdate(boolean allSelected) {
        int selected = adapter.getSelectedPatients().size();
        checkBoxSelectAll.setChecked(allSelected || (selected > 0 && selected == patients.size()));
        textViewSelectedCount.setText(getString(R.string.patient_list_selected_count, selected));
    }

    /** Multi-selection ends: every row back to normal and the selection bar hidden. */
    public void restoreFragmentToNormalMode() {
        adapter.cancelMultiSelection();
        checkBoxSelectAll.setChecked(false);
        lytMultiSelection.setVisibility(View.GONE);
    }
}
