package com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.models.RecyclerViewHolder;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.MonitoringTeamListAdapter;
import com.privonex.health.hp.modules.consultations.monitoring.model.MonitoringMember;

/**
 * A row of the team list: a team heading shows the team's name (its role field), a member row the
 * member's name and role. A row layout without one of the texts leaves it out.
 */
public class MonitoringTeamViewHolder extends RecyclerViewHolder {
    protected final MonitoringTeamListAdapter adapter;
    private final TextView txtName;
    private final TextView txtRole;

    public MonitoringTeamViewHolder(View itemView, MonitoringTeamListAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        txtName = itemView.findViewById(R.id.txtName);
        txtRole = itemView.findViewById(R.id.txtRole);
    }

    /** showCloseIcon: whether the row offers its edit control (only the empty-team row has one). */
    public void bindViewHolder(MonitoringMember member, boolean showCloseIcon) {
        if (member == null) {
            return;
        }
        if (txtName != null) {
            txtName.setText(member.getName() == null ? "" : member.getName());
        }
        if (txtRole != null) {
            txtRole.setText(member.getRole() == null ? "" : member.getRole());
        }
    }
}
