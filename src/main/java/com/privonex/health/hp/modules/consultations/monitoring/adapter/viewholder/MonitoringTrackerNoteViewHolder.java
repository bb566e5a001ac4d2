package com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.models.RecyclerViewHolder;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Entry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;

/** A note on a day of the monitoring log: its text, who wrote it and when. */
public class MonitoringTrackerNoteViewHolder extends RecyclerViewHolder {
    private final TextView txtNote;
    private final TextView txtNoteBy;
    private final TextView txtNoteDate;

    public MonitoringTrackerNoteViewHolder(View itemView) {
        super(itemView);
        txtNote = itemView.findViewById(R.id.txtNote);
        txtNoteBy = itemView.findViewById(R.id.txtNoteBy);
        txtNoteDate = itemView.findViewById(R.id.txtNoteDate);
    }

    public void setValuesView(Entry entry) {
        PersonalHealthRecordItemEntry item = entry.getPersonalHealthRecordItemEntry();
        txtNote.setText(item.getNote() == null ? "" : item.getNote().trim());
        txtNoteBy.setText(item.getCreatedBy() == null ? "" : item.getCreatedBy());
        txtNoteDate.setText(item.getDateCreatedTimezone() == null ? "" : "@ " + item.getDateCreatedTimezone());
    }
}
