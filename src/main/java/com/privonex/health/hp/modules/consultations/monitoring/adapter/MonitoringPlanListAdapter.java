package com.privonex.health.hp.modules.consultations.monitoring.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.models.RecyclerViewHolder;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder.ViewInflater;
import com.privonex.health.hp.modules.consultations.monitoring.model.Package;
import com.privonex.health.hp.modules.consultations.monitoring.ui.MonitoringPlanListFragment;

import java.util.List;

/** The organization's plans: name, whether active, and how many patients it monitors; a tap opens one. */
public class MonitoringPlanListAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    private final MonitoringPlanListFragment fragment;
    private final List<Package> packages;

    public MonitoringPlanListAdapter(MonitoringPlanListFragment fragment, List<Package> packages) {
        this.fragment = fragment;
        this.packages = packages;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(ViewInflater.inflate(parent, R.layout.vp_adapter_monitoring_plan_row, null));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        Package plan = packages.get(position);
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.txtPlanName)).setText(plan.getName());
        ((TextView) row.findViewById(R.id.txtPlanStatus)).setText(plan.getPackageStatus() != null && plan.getPackageStatus() == 2
                ? R.string.monitoring_plan_status_active : R.string.monitoring_plan_status_inactive);
        int patients = plan.getPatientCount() == null ? 0 : plan.getPatientCount();
        ((TextView) row.findViewById(R.id.txtPlanPatients)).setText(row.getResources()
                .getQuantityString(R.plurals.monitoring_plan_patient_count, patients, patients));
        row.setOnClickListener(v -> fragment.openPackage(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return packages.size();
    }
}
