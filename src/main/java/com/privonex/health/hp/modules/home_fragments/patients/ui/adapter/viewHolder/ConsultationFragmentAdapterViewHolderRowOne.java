package com.privonex.health.hp.modules.home_fragments.patients.ui.adapter.viewHolder;

import android.view.View;

import com.privonex.health.hp.modules.log_consultations.adapter.wraper_class.LogReportViewHolder;

/** A log row of the consultation log in a patient's details: the log row's views (title, subtitle ...). */
public class ConsultationFragmentAdapterViewHolderRowOne extends LogReportViewHolder {

    public ConsultationFragmentAdapterViewHolderRowOne(View itemView) {
        super(itemView);
    }
}
