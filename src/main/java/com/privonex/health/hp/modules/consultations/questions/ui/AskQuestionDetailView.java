package com.privonex.health.hp.modules.consultations.questions.ui;

import base.BaseActivity;

import android.os.Bundle;
import android.widget.TextView;

import app.config.ServerUrls;
import app.util.AppUtils;
import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.modules.consultations.questions.models.QuestionContent;
import com.privonex.health.hp.modules.consultations.questions.models.QuestionDetails;
import com.privonex.health.hp.modules.consultations.questions.models.Questions;
import com.privonex.health.hp.modules.consultations.questions.question_service.QuestionService;
import session.SessionHelper;

/**
 * One question, extra "QUESTION_ID", as the detail call returns it: its title, who asked it, its
 * status and its thread of messages.
 */
public class AskQuestionDetailView extends BaseActivity {

    private TextView textViewTitle, textViewInfo, textViewStatus, textViewContents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        textViewTitle = findViewById(R.id.textViewQuestionDetailTitle);
        textViewInfo = findViewById(R.id.textViewQuestionDetailInfo);
        textViewStatus = findViewById(R.id.textViewQuestionDetailStatus);
        textViewContents = findViewById(R.id.textViewQuestionDetailContents);

        String url = ServerUrls.questionDetailsByAdminUrl
                + "questionId=" + getIntent().getStringExtra("QUESTION_ID")
                + "&timezoneOffset=" + AppUtils.getUtcOffsetLabel()
                + "&token=" + SessionHelper.getToken(this);
        QuestionService.getInstance().getQuestionDetails(true, this, new QuestionService.ServiceListener<QuestionDetails>() {
            @Override
            public void serviceSuccess(QuestionDetails object) {
                if (object.getQuestion() != null) showQuestion(object.getQuestion());
            }

            @Override
            public void serviceFailed() {
                AppUtils.showToast(AskQuestionDetailView.this, getString(R.string.something_went_wrong), 0);
            }
        }, url);
    }

    private void showQuestion(Questions question) {
        textViewTitle.setText(question.getTitle());
        textViewInfo.setText(question.getCreator() == null ? "" : question.getCreator().getFullName());
        textViewStatus.setText(AppUtils.capitalizeFirst(question.getQuestionStatusName().replace('_', ' ')));
        StringBuilder contents = new StringBuilder();
        if (question.getQuestionContents() != null) {
            for (QuestionContent content : question.getQuestionContents()) {
                if (contents.length() > 0) contents.append("\n\n");
                contents.append(content.getDateCreatedTimezone()).append('\n').append(content.getContent());
            }
        }
        textViewContents.setText(contents);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_ask_question_detail;
    }

    @Override
    public String getActivityId() {
        return "AskQuestionDetailView";
    }

    @Override
    public int setActionBarTitle() {
        return R.string.question_detail_title;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, 0};
    }
}
