/*
 * Lists monitoring-plan packages by their trimmed names in the consultation-log screen. Tapping a
 * row asks AddLogConsultationActivity to open that plan's detail. Every view holder receives the
 * same Animation instance, loaded from the medication-selection fade-in resource.
 */
package com.privonex.health.hp.modules.log_consultations.adapter;

import base.BaseActivity;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder.ViewInflater;
import com.privonex.health.hp.modules.consultations.monitoring.model.Package;
import com.privonex.health.hp.modules.log_consultations.adapter.wraper_class.AddLogConsultationMonitoringPlanSelectionViewHolder;
import com.privonex.health.hp.modules.log_consultations.ui.AddLogConsultationActivity;

import java.util.List;

public class AddLogConsultationMonitoringPlanSelectionAdapter extends RecyclerView.Adapter<AddLogConsultationMonitoringPlanSelectionViewHolder> {
    private List<Package> packageList;
    private BaseActivity baseActivity;
    /**
     * One instance is loaded in the constructor and handed to every holder created by
     * onCreateViewHolder.
     */
    private Animation appearingAnimation;


    @Override
    public AddLogConsultationMonitoringPlanSelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View vw = ViewInflater.inflate(parent, R.layout.vp_adapter_consultation_log_monitoring_plan_selection, null);
        return new AddLogConsultationMonitoringPlanSelectionViewHolder(vw, appearingAnimation);
    }

    public AddLogConsultationMonitoringPlanSelectionAdapter(BaseActivity baseActivity, List<Package> packageList) {
        this.packageList = packageList;
        this.baseActivity = baseActivity;
        this.appearingAnimation = AnimationUtils.loadAnimation(baseActivity,
                R.anim.vp_consultation_log_medication_selection_fade_in);
    }


    @Override
    public int getItemCount() {
        // The list is read directly, so it must not be null.
        return this.packageList.size();
    }

    @Override
    public void onBindViewHolder(AddLogConsultationMonitoringPlanSelectionViewHolder holder, int position) {
        final Package monitoringPlan = packageList.get(position);
        setValuesToViewHolder(holder, monitoringPlan);
        // A new listener is created on each bind, capturing the Package for this position, so a
        // recycled holder never opens the plan it showed earlier.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Under any other host activity, a tap does nothing.
                if (baseActivity instanceof AddLogConsultationActivity) {
                    ((AddLogConsultationActivity) baseActivity).openMonitoringPlanDetail(monitoringPlan);
                }
            }
        });
    }

    private void setValuesToViewHolder(final AddLogConsultationMonitoringPlanSelectionViewHolder holder, final Package monitoringPlan) {

        // A null or blank name leaves the title empty, which replaces any text left over from a
        // recycled row.
        String medicationName = "";
        if (monitoringPlan.getName() != null && !monitoringPlan.getName().trim().isEmpty()) {
            medicationName = monitoringPlan.getName().trim();


        }
        holder.getLblTitle().setText(medicationName);


    }
}
