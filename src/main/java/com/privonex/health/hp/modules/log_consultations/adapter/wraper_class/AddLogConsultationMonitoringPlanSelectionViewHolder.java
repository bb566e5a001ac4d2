package com.privonex.health.hp.modules.log_consultations.adapter.wraper_class;

import android.view.View;
import android.view.animation.Animation;

import androidx.recyclerview.widget.RecyclerView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.textview.TextViewBase;

/** A monitoring plan to pick for a consultation: its name; it fades in. */
public class AddLogConsultationMonitoringPlanSelectionViewHolder extends RecyclerView.ViewHolder {
    private final TextViewBase lblTitle;

    public AddLogConsultationMonitoringPlanSelectionViewHolder(View itemView, Animation appearingAnimation) {
        super(itemView);
        lblTitle = itemView.findViewById(R.id.lblTitle);
        itemView.startAnimation(appearingAnimation);
    }

    public TextViewBase getLblTitle() {
        return lblTitle;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }
}
