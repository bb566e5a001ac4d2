package com.privonex.health.hp.modules.consultations.monitoring.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder.MonitoringPatientViewHolder;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder.ViewInflater;
import com.privonex.health.hp.modules.consultations.monitoring.model.Subscription;
import com.privonex.health.hp.modules.consultations.monitoring.ui.MonitoringPatientListFragment;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.ProfileInfo;

import java.util.List;

import app.util.AppUtils;
import base.BaseActivity;

/**
 * A plan's monitored patients: name, gender and birth date, the subscription's dates and status,
 * the readings waiting for review and the share of expected readings taken. A tap opens the
 * patient; showing the last row asks the list for its next page.
 */
public class MonitoringPatientListAdapter extends RecyclerView.Adapter<MonitoringPatientViewHolder> {
    private final BaseActivity activity;
    private final MonitoringPatientListFragment fragment;
    private final List<Subscription> subscriptions;

    public MonitoringPatientListAdapter(BaseActivity activity, MonitoringPatientListFragment fragment, List<Subscription> subscriptions) {
        this.activity = activity;
        this.fragment = fragment;
        this.subscriptions = subscriptions;
    }

    @Override
    public MonitoringPatientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MonitoringPatientViewHolder(ViewInflater.inflate(parent, R.layout.vp_adapter_monitoring_patient_row, null));
    }

    @Override
    public void onBindViewHolder(MonitoringPatientViewHolder holder, int position) {
        Subscription subscription = subscriptions.get(position);
        ProfileInfo patient = subscription.getPatient() == null ? null : subscription.getPatient().getProfileInfo();
        if (patient != null) {
            holder.getTxtName().setText(patient.getFullName());
            holder.getTxtAgeGender().setText(activity.getString(R.string.monitoring_patient_gender_birth,
                    patient.getGender(), patient.getDateOfBirth()));
            holder.getImgPatient().setPlaceholderImage(AppUtils.getGenderIcon(patient.getGender()));
            holder.getImgPatient().loadImage(patient.getUser() == null ? "" : patient.getUser().getProfileIcon(), 2);
        } else {
            holder.getTxtName().setText("");
            holder.getTxtAgeGender().setText("");
            holder.getImgPatient().setPlaceholderImage(R.drawable.app_user_neutral);
            holder.getImgPatient().loadImage("", 2);
        }
        holder.getTxtDetails().setText(activity.getString(R.string.monitoring_patient_subscription_dates,
                subscription.getStartDate(), subscription.getEndDate()));
        boolean expired = subscription.getStatus() != null && subscription.getStatus() == 2;
        holder.getTxtStatus().setText(expired ? R.string.monitoring_patient_status_expired : R.string.monitoring_patient_status_active);
        holder.getLytExpiry().setVisibility(expired ? View.VISIBLE : View.GONE);
        int unreviewed = subscription.getUnreviewedCount() == null ? 0 : subscription.getUnreviewedCount();
        holder.getBadgeUnreviewedCount().setVisibility(unreviewed > 0 ? View.VISIBLE : View.GONE);
        holder.getTxtUnreviewedCount().setText(String.valueOf(unreviewed));
        holder.getPrgsTrackerAdherence().setProgress(subscription.getTrackerAdherence() == null ? 0 : subscription.getTrackerAdherence());
        holder.getImgConsultation().setVisibility(View.GONE);
        holder.getImageViewAlert().setVisibility(View.GONE);
        holder.getLytPatientBase().setOnClickListener(v -> fragment.onSelectingPatient(holder.getAdapterPosition()));
        if (position == subscriptions.size() - 1) {
            fragment.getNextPage();
        }
    }

    @Override
    public int getItemCount() {
        return subscriptions.size();
    }
}
