package com.privonex.health.hp.modules.home_fragments.patients.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.modules.home_fragments.patients.ui.adapter.ConsultationFragmentAdapter;
import com.privonex.health.hp.modules.log_consultations.log_service.LogService;
import com.privonex.health.hp.modules.log_consultations.model.Encounter;
import com.privonex.health.hp.modules.log_consultations.model.EncounterAdapterModel;
import com.privonex.health.hp.modules.log_consultations.model.Encounters;
import com.privonex.health.hp.modules.log_consultations.model.LogConsultationsList;
import com.privonex.health.hp.modules.log_consultations.ui.LogConsultationDetal;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import java.util.ArrayList;
import java.util.List;

import app.config.ServerUrls;
import app.util.AppUtils;
import base.BaseActivity;
import session.SessionHelper;

/**
 * A consultation log as rows by year: the logs of the patient named by the "patientId" argument
 * (all the practice's logs without it), newest first, 25 at a time; the next page loads when the
 * last row shows. A log opens its summary: in the app for a legacy log, else as a PDF.
 */
public class ConsultationFragmentLog extends Fragment {

    private static final int PAGE_SIZE = 25;

    private VerticalRecyclerView lstConsultationLog;
    private ConsultationFragmentAdapter adapter;
    private final List<EncounterAdapterModel> rows = new ArrayList<>();
    /** logs shown, and logs that match in all (from the last answer) */
    private int loaded, total;
    private boolean loading;
    private String lastYear;

    public static ConsultationFragmentLog forPatient(String patientId) {
        ConsultationFragmentLog fragment = new ConsultationFragmentLog();
        Bundle arguments = new Bundle();
        arguments.putString("patientId", patientId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vp_fragment_consultation_log, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lstConsultationLog = view.findViewById(R.id.lstConsultationLog);
        lstConsultationLog.getRecyclerViewCustom().setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ConsultationFragmentAdapter(this, rows, new OrganizationInfoController(getActivity()));
        lstConsultationLog.setAdapter(adapter);
        lstConsultationLog.setEmptyCaseImage(R.drawable.vp_patient_log_consultation_empty_case_image);
        lstConsultationLog.setInfoText(R.string.all_patients_list_text_Consultion_Log_1, 0, 0);
        lstConsultationLog.hideActionButton();
    }

    /** From the first page again, so that a log added meanwhile shows. */
    @Override
    public void onResume() {
        super.onResume();
        rows.clear();
        loaded = 0;
        total = 0;
        lastYear = null;
        loading = false;
        lstConsultationLog.refreshList();
        if (AppUtils.hasPermission("emp.services.consultation_note.list_view")) {
            loadPage();
        } else {
            lstConsultationLog.setInfoText(R.string.all_Consultation_Logs_list_text_main_1, R.string.permission_access, 0);
            lstConsultationLog.refreshList();
        }
    }

    public void getNextPage() {
        if (!loading && loaded < total) loadPage();
    }

    private void loadPage() {
        String patientId = getArguments() == null ? null : getArguments().getString("patientId");
        String url = ServerUrls.logConsultationsListUrl + "organizationId=" + SessionHelper.getOrganizationId(getActivity())
                + "&patientId=" + (patientId == null ? "" : patientId) + "&startDateStr=&endDateStr=&employeeUserId=-1&doctor=&type=&branchId="
                + "&offset=" + loaded + "&max=" + PAGE_SIZE + "&token=" + SessionHelper.getToken(getActivity());
        loading = true;
        final int offset = loaded;
        LogService.getInstance().getLogConsultationsList(false, (BaseActivity) getActivity(), new LogService.ServiceListener<LogConsultationsList>() {
            @Override
            public void serviceSuccess(LogConsultationsList model) {
                // an answer to a page asked before a reload is dropped
                if (!isAdded() || offset != loaded) return;
                loading = false;
                total = model.getCount();
                for (Encounters encounters : model.getEncounters()) {
                    // a year that goes on from the last page gets no second title
                    if (!encounters.getDate().equals(lastYear)) {
                        EncounterAdapterModel title = new EncounterAdapterModel();
                        title.setViewType(0);
                        title.setDateString(encounters.getDate());
                        rows.add(title);
                        lastYear = encounters.getDate();
                    }
                    for (Encounter encounter : encounters.getValue()) {
                        EncounterAdapterModel row = new EncounterAdapterModel();
                        row.setViewType(1);
                        row.setEncounter(encounter);
                        rows.add(row);
                        loaded++;
                    }
                }
                lstConsultationLog.refreshList();
            }

            @Override
            public void serviceFailed() {
                loading = false;
            }
        }, url);
    }

    public void openLogConsultationDetailView(EncounterAdapterModel model) {
        if (model.getEncounter().getIsLegacy() == 1) {
            Intent intent = new Intent(getActivity(), LogConsultationDetal.class);
            intent.putExtra("MODEL", model);
            startActivity(intent);
        } else {
            AppUtils.openPdfReport(ServerUrls.logConsultationSummaryPdfLinkUrl + "/" + model.getEncounter().getId()
                    + "?token=" + SessionHelper.getToken(getActivity()) + "&sourceType=4", getActivity());
        }
    }
}
