package com.privonex.health.hp.modules.patient_health_data.fragments.reports.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.ReportsListModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.Value;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.ui.ReportsFragment;

import java.util.List;

import app.util.AppUtils;
import base.BaseActivity;

/**
 * The rows of the medical-report list: a year's header (view type 0) and the reports of that year
 * (type 1: name and the day the test was taken); a report's tap opens it.
 */
public class ReportsListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final BaseActivity baseActivity;
    private final ReportsFragment reportsFragment;
    private final List<ReportsListModel> reportsListModels;

    public ReportsListRecyclerAdapter(BaseActivity baseActivity, ReportsFragment reportsFragment, List<ReportsListModel> reportsListModels) {
        this.baseActivity = baseActivity;
        this.reportsFragment = reportsFragment;
        this.reportsListModels = reportsListModels;
    }

    @Override
    public int getItemViewType(int position) {
        return reportsListModels.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return reportsListModels.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(baseActivity).inflate(viewType == 0 ? R.layout.vp_adapter_report_year_row
                : R.layout.vp_adapter_report_row, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ReportsListModel model = reportsListModels.get(position);
        if (model.getViewType() == 0) {
            ((TextView) holder.itemView.findViewById(R.id.txtYear)).setText(model.getTitle());
            return;
        }
        Value value = model.getValue();
        ((TextView) holder.itemView.findViewById(R.id.txtReportName)).setText(value.getName());
        ((TextView) holder.itemView.findViewById(R.id.txtReportDate)).setText(
                AppUtils.reformatDate(value.getTestTakenDate(), "dd MMM yyyy", "dd/MM/yyyy"));
        holder.itemView.setOnClickListener(v -> reportsFragment.openDetailView(holder.getAdapterPosition()));
    }
}
