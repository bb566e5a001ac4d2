package com.privonex.health.hp.modules.log_consultations.adapter.wraper_class;

import android.view.View;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.models.RecyclerViewHolder;

/** A consultation log's year title row. */
public class LogYearTitleViewHolder extends RecyclerViewHolder {
    private final TextViewBase textViewTitle;

    public LogYearTitleViewHolder(View itemView) {
        super(itemView);
        textViewTitle = itemView.findViewById(R.id.textViewTitle);
    }

    public TextViewBase getTextViewTitle() {
        return textViewTitle;
    }
}
