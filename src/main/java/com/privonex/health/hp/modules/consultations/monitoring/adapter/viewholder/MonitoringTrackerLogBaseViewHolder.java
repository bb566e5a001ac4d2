package com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.models.RecyclerViewHolder;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.TrackerBase;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Field;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;

import base.BaseActivity;

/**
 * A reading of the monitoring log: the tracker, its values with their units, the time it was
 * taken, and whether it is reviewed (green) or waits for review (grey). The review mark shows only
 * to those who may review.
 */
public class MonitoringTrackerLogBaseViewHolder extends RecyclerViewHolder {
    private final TextView txtTrackerName;
    private final TextView txtTrackerValue;
    private final TextView txtTrackerTime;
    private final ImageView imgReview;

    public MonitoringTrackerLogBaseViewHolder(View itemView) {
        super(itemView);
        txtTrackerName = itemView.findViewById(R.id.txtTrackerName);
        txtTrackerValue = itemView.findViewById(R.id.txtTrackerValue);
        txtTrackerTime = itemView.findViewById(R.id.txtTrackerTime);
        imgReview = itemView.findViewById(R.id.imgReview);
    }

    public ImageView getImgReview() {
        return imgReview;
    }

    public void setValuesView(TrackerBase data, BaseActivity activity) {
        PersonalHealthRecordItemEntry item = data.getEntry().getPersonalHealthRecordItemEntry();
        if (item == null) {
            return;
        }
        txtTrackerName.setText(item.getTrackerName());
        StringBuilder values = new StringBuilder();
        if (item.getData() != null && item.getData().getFields() != null) {
            for (Field field : item.getData().getFields()) {
                if (values.length() > 0) values.append(", ");
                values.append(field.getValue());
                if (field.getUnit() != null && !field.getUnit().isEmpty()) values.append(' ').append(field.getUnit());
            }
        }
        txtTrackerValue.setText(values.toString());
        txtTrackerTime.setText(item.getRecordedTimeTimezone() == null ? "" : item.getRecordedTimeTimezone());
        imgReview.setImageResource("1".equals(data.getEntry().getViewStatus()) ? R.drawable.vp_reviewed_icon_green : R.drawable.vp_reviewed_icon_grey);
        imgReview.setVisibility(Boolean.TRUE.equals(data.getCanReview()) ? View.VISIBLE : View.GONE);
    }
}
