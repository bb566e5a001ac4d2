package com.privonex.health.hp.modules.consultations.questions.adapter.chatlistadapter.wraperclass;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.imageview.CachedCircularImageView;
import com.privonex.health.hp.customview.textview.TextViewBase;

/**
 * The views of one question row (layout vp_question_main_list_adapter_row).
 */
public class QuestionListViewholder extends RecyclerView.ViewHolder {

    private final View patientBase;
    private final CachedCircularImageView imageView;
    private final TextViewBase textViewTitle, textViewInfo1, textViewQuestionStatus, textViewTriger, textViewPayStatus,
            textViewPayAmount;
    private final View textBase11Layout;
    private final ImageView statusImageVew;
    private final View followUpNoteIndicator;

    public QuestionListViewholder(View itemView) {
        super(itemView);
        patientBase = itemView.findViewById(R.id.questionRowBase);
        imageView = itemView.findViewById(R.id.imageViewQuestionCreator);
        textViewTitle = itemView.findViewById(R.id.textViewQuestionTitle);
        textViewInfo1 = itemView.findViewById(R.id.textViewQuestionInfo);
        textViewQuestionStatus = itemView.findViewById(R.id.textViewQuestionStatus);
        textViewTriger = itemView.findViewById(R.id.textViewQuestionTrigger);
        textBase11Layout = itemView.findViewById(R.id.lytQuestionPayStatus);
        statusImageVew = itemView.findViewById(R.id.imageViewQuestionPayStatus);
        textViewPayStatus = itemView.findViewById(R.id.textViewQuestionPayStatus);
        textViewPayAmount = itemView.findViewById(R.id.textViewQuestionPayAmount);
        followUpNoteIndicator = itemView.findViewById(R.id.questionFollowUpNoteIndicator);
    }

    public View getPatientBase() {
        return patientBase;
    }

    public CachedCircularImageView getImageView() {
        return imageView;
    }

    public TextViewBase getTextViewTitle() {
        return textViewTitle;
    }

    public TextViewBase getTextViewInfo1() {
        return textViewInfo1;
    }

    public TextViewBase getTextViewQuestionStatus() {
        return textViewQuestionStatus;
    }

    public TextViewBase getTextViewTriger() {
        return textViewTriger;
    }

    public View getTextBase11Layout() {
        return textBase11Layout;
    }

    public ImageView getStatusImageVew() {
        return statusImageVew;
    }

    public TextViewBase getTextViewPayStatus() {
        return textViewPayStatus;
    }

    public TextViewBase getTextViewPayAmount() {
        return textViewPayAmount;
    }

    public View getFollowUpNoteIndicator() {
        return followUpNoteIndicator;
    }
}
