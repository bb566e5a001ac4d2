/*
 * Binds the placeholder row of a monitoring team list that offers to add a member in a slot. A tap
 * sends the slot member's id to the list adapter held by the base class.
 */
package com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder;

import android.view.View;
import android.widget.RelativeLayout;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.MonitoringTeamListAdapter;
import com.privonex.health.hp.modules.consultations.monitoring.model.MonitoringMember;

public class MonitoringTeamEmptyMemberViewHolder extends MonitoringTeamViewHolder {
    private RelativeLayout lytAddMember;

    public MonitoringTeamEmptyMemberViewHolder(View itemView, MonitoringTeamListAdapter adapter) {
        super(itemView, adapter);
        lytAddMember = (RelativeLayout)itemView.findViewById(R.id.lytAddMember);
    }

    @Override
    public void bindViewHolder(final MonitoringMember member, boolean showCloseIcon) {
        if(member == null) {
            return;
        }

        lytAddMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The member is captured when the row is bound, so a tap reports the id of the
                // member from the most recent bind.
                adapter.onAddMemberButtonClicked(member.getId());
            }
        });
        lytAddMember.setVisibility(showCloseIcon ? View.VISIBLE : View.GONE);
    }

    public RelativeLayout getLytAddMember() {
        return lytAddMember;
    }
}
