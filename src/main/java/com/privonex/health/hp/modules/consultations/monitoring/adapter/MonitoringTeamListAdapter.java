package com.privonex.health.hp.modules.consultations.monitoring.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder.MonitoringTeamEmptyMemberViewHolder;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder.MonitoringTeamViewHolder;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder.ViewInflater;
import com.privonex.health.hp.modules.consultations.monitoring.model.MonitoringMember;
import com.privonex.health.hp.modules.consultations.monitoring.ui.MonitoringTeamFragment;

import java.util.List;

import app.util.AppUtils;
import base.BaseActivity;

/**
 * The team list's rows by their view type: 1 a team heading, 2 a member, 3 an empty team, which
 * offers adding a member to those who may edit the plan.
 */
public class MonitoringTeamListAdapter extends RecyclerView.Adapter<MonitoringTeamViewHolder> {
    private final MonitoringTeamFragment fragment;
    private final List<MonitoringMember> members;

    public MonitoringTeamListAdapter(BaseActivity activity, MonitoringTeamFragment fragment, List<MonitoringMember> members) {
        this.fragment = fragment;
        this.members = members;
    }

    @Override
    public int getItemViewType(int position) {
        return members.get(position).getViewType();
    }

    @Override
    public MonitoringTeamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new MonitoringTeamViewHolder(ViewInflater.inflate(parent, R.layout.vp_adapter_monitoring_team_heading, null), this);
            case 3:
                return new MonitoringTeamEmptyMemberViewHolder(ViewInflater.inflate(parent, R.layout.vp_adapter_monitoring_team_empty_member, null), this);
            default:
                return new MonitoringTeamViewHolder(ViewInflater.inflate(parent, R.layout.vp_adapter_monitoring_team_member, null), this);
        }
    }

    @Override
    public void onBindViewHolder(MonitoringTeamViewHolder holder, int position) {
        holder.bindViewHolder(members.get(position), AppUtils.hasPermission("emp.monitoring_plans.add_edit"));
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    public void onAddMemberButtonClicked(String teamId) {
        fragment.addMemberToTeam(teamId);
    }
}
