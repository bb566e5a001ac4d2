package com.privonex.health.hp.modules.patient_health_data.fragments.journal.ui;

import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;
import com.privonex.health.hp.modules.patient_health_data.fragments.journal.adapter.HealthJournalRecycleAdapter;
import com.privonex.health.hp.modules.patient_health_data.fragments.journal.model.CommentModel;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.config.ServerUrls;
import app.util.AppUtils;
import base.BaseActivity;
import network.ApiRequest;
import network.ResponseError;
import session.SessionHelper;

/**
 * One thread of a patient's health journal ("commentThreadId") and the practice's answer to it:
 * the save icon sends the answer, and the screen closes with RESULT_OK once the answer is kept.
 */
public class HealthJournalReplyActivity extends BaseActivity {

    private String patientUserId, patientId, commentThreadId;
    private final List<CommentModel> comments = new ArrayList<>();
    private RecyclerView lstThread;
    private FloatingMultiLineEditTextExt txtReply;
    private boolean sending;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_health_journal_reply;
    }

    @Override
    public String getActivityId() {
        return "HealthJournalReplyActivity";
    }

    @Override
    public int setActionBarTitle() {
        return R.string.health_journal_title_bar_text;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        patientUserId = getIntent().getStringExtra("patientUserId");
        patientId = getIntent().getStringExtra("patientId");
        commentThreadId = getIntent().getStringExtra("commentThreadId");
        lstThread = findViewById(R.id.lstThread);
        lstThread.setLayoutManager(new LinearLayoutManager(this));
        lstThread.setAdapter(new HealthJournalRecycleAdapter(this, comments));
        txtReply = findViewById(R.id.txtReply);
        loadThread();
    }

    private void loadThread() {
        String url = ServerUrls.allDailyLogsAdminUrl + "patientUserId=" + patientUserId + "&patientId=" + patientId
                + "&commentThreadId=" + commentThreadId + "&token=" + SessionHelper.getToken(this);
        new ApiRequest(url, false, getProgressViewLayout()).sendRequest(this, 0, new ApiRequest.FormResponseListener() {
            @Override
            public void responseSuccess(String response) {
                try {
                    comments.clear();
                    comments.addAll(Arrays.asList(AppController.getObjectMapper()
                            .readValue(new JSONObject(response).getJSONArray("comments").toString(), CommentModel[].class)));
                } catch (Exception e) {
                    return;
                }
                lstThread.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void responseFailure(ResponseError error) {
                AppUtils.getErrorMessageFromResponse(error, HealthJournalReplyActivity.this);
            }
        });
    }

    /** Sends the answer: it must not be blank, and one answer goes at a time. */
    @Override
    public void onMenuMainButtonClick() {
        AppUtils.hideKeyboard(this);
        if (sending) {
            AppUtils.showToast(this, getString(R.string.info_adding_phr), Toast.LENGTH_SHORT);
        } else if (txtReply.getText().trim().isEmpty()) {
            txtReply.setError(getString(R.string.error_mandatory_field_missing));
        } else {
            sending = true;
            new ApiRequest(ServerUrls.addDailyLogsByAdminUrl, false, getProgressViewLayout()).submitForm(this,
                    new String[]{"patientUserId", "commentThreadId", "messageText", "token", "tz"},
                    new String[]{patientUserId, commentThreadId, txtReply.getText().trim(), SessionHelper.getToken(this), AppUtils.getTimezoneId()},
                    new ApiRequest.FormResponseListener() {
                        @Override
                        public void responseSuccess(String response) {
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void responseFailure(ResponseError error) {
                            sending = false;
                            AppUtils.getErrorMessageFromResponse(error, HealthJournalReplyActivity.this);
                        }
                    });
        }
    }
}
