package com.privonex.health.hp.modules.log_consultations.adapter.wraper_class;

import android.view.View;
import android.widget.ImageView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.models.RecyclerViewHolder;

/** A log row of a patient's consultation log: type icon, type, practice, author and date, payment, draft badge. */
public class LogReportViewHolder extends RecyclerViewHolder {
    private final ImageView imageViewReport, icnStatus;
    private final TextViewBase textViewTitle;
    private final SmallTextView textViewSubTitle, textViewCreatedBy, txtPaymentStatus;
    private final View lytIsDraft, reportBase;

    public LogReportViewHolder(View itemView) {
        super(itemView);
        imageViewReport = itemView.findViewById(R.id.imageViewReport);
        icnStatus = itemView.findViewById(R.id.icnStatus);
        textViewTitle = itemView.findViewById(R.id.textViewTitle);
        textViewSubTitle = itemView.findViewById(R.id.textViewSubTitle);
        textViewCreatedBy = itemView.findViewById(R.id.textViewCreatedBy);
        txtPaymentStatus = itemView.findViewById(R.id.txtPaymentStatus);
        lytIsDraft = itemView.findViewById(R.id.lytIsDraft);
        reportBase = itemView.findViewById(R.id.reportBase);
    }

    public ImageView getImageViewReport() {
        return imageViewReport;
    }

    public TextViewBase getTextViewTitle() {
        return textViewTitle;
    }

    public SmallTextView getTextViewSubTitle() {
        return textViewSubTitle;
    }

    public SmallTextView getTextViewCreatedBy() {
        return textViewCreatedBy;
    }

    public SmallTextView getTxtPaymentStatus() {
        return txtPaymentStatus;
    }

    public ImageView getIcnStatus() {
        return icnStatus;
    }

    public View getLytIsDraft() {
        return lytIsDraft;
    }

    public View getReportBase() {
        return reportBase;
    }
}
