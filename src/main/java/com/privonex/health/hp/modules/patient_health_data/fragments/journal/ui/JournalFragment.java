package com.privonex.health.hp.modules.patient_health_data.fragments.journal.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.modules.patient_health_data.fragments.journal.adapter.HealthJournalRecycleAdapter;
import com.privonex.health.hp.modules.patient_health_data.fragments.journal.model.CommentModel;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.config.ServerUrls;
import base.BaseActivity;
import network.ApiRequest;
import network.ResponseError;
import session.SessionHelper;

/**
 * The journal tab of a patient's health data: the patient's health-journal entries and the
 * practice's answers, newest first, a page at a time (the next page loads when the last row shows).
 * A patient entry's reply opens its thread to answer; the journal loads again after an answer.
 */
public class JournalFragment extends Fragment {

    private static final int PAGE_SIZE = 10, REPLY_REQUEST_CODE = 1994;
    private String patientUserId, patientId;
    private final List<CommentModel> comments = new ArrayList<>();
    private VerticalRecyclerView listJournal;
    private int total;
    private boolean loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_health_journal, container, false);
        patientUserId = getArguments().getString("PATIENTUSERIDID");
        patientId = getArguments().getString("PATIENTID");
        listJournal = view.findViewById(R.id.lstJournal);
        listJournal.getRecyclerViewCustom().setLayoutManager(new LinearLayoutManager(getContext()));
        listJournal.setInfoText(R.string.health_journal_empty_text, 0, 0);
        listJournal.hideActionButton();
        listJournal.setAdapter(new HealthJournalRecycleAdapter((BaseActivity) getActivity(), comments));
        loadPage(0);
        return view;
    }

    /** Loads the page after the rows shown, when there is one and none is loading. */
    public void getNextPage() {
        if (!loading && comments.size() < total) loadPage(comments.size());
    }

    /** Opens the thread of a patient's entry to answer it. */
    public void onReplyClick(String commentThreadId) {
        Intent intent = new Intent(getActivity(), HealthJournalReplyActivity.class);
        intent.putExtra("patientUserId", patientUserId);
        intent.putExtra("patientId", patientId);
        intent.putExtra("commentThreadId", commentThreadId);
        startActivityForResult(intent, REPLY_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REPLY_REQUEST_CODE && resultCode == Activity.RESULT_OK) loadPage(0);
    }

    /** Loads the rows from offset on; the first page replaces the rows shown. */
    private void loadPage(final int offset) {
        loading = true;
        final BaseActivity activity = (BaseActivity) getActivity();
        String url = ServerUrls.allDailyLogsAdminUrl + "patientUserId=" + patientUserId + "&patientId=" + patientId
                + "&offset=" + offset + "&max=" + PAGE_SIZE + "&token=" + SessionHelper.getToken(activity);
        new ApiRequest(url, false, activity.getProgressViewLayout()).sendRequest(activity, 0, new ApiRequest.FormResponseListener() {
            @Override
            public void responseSuccess(String response) {
                loading = false;
                if (!isAdded()) return;
                try {
                    JSONObject page = new JSONObject(response);
                    List<CommentModel> rows = Arrays.asList(AppController.getObjectMapper()
                            .readValue(page.getJSONArray("comments").toString(), CommentModel[].class));
                    if (offset == 0) comments.clear();
                    comments.addAll(rows);
                    total = page.optInt("count", comments.size());
                } catch (Exception e) {
                    return;
                }
                listJournal.refresh();
            }

            @Override
            public void responseFailure(ResponseError error) {
                loading = false;
            }
        });
    }
}
