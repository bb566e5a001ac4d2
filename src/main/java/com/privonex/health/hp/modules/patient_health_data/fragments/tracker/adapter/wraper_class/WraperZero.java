package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.MediumTextViewTertiary;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.models.RecyclerViewHolder;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.Tracker;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;

import app.util.AppUtils;
import base.BaseActivity;

/**
 * The card of one tracker in a patient's tracker list: its name and icon and, in the graph area,
 * its latest reading and when it was taken; the update text (add a reading), and the switch and
 * date choice of a graph shown on its own.
 */
public class WraperZero extends RecyclerViewHolder {
    private final MediumTextView textViewTrackerName;
    private final ImageView imageViewTrackerImage;
    private final MediumTextViewTertiary textViewReading;
    private final SmallTextView textViewTime;
    private final TextViewBase trackerUpdateText;
    private final LinearLayout graphLayout;
    private final View switchBase;
    private final View dateSelectBase;

    public WraperZero(View view) {
        super(view);
        textViewTrackerName = view.findViewById(R.id.textViewTrackerName);
        imageViewTrackerImage = view.findViewById(R.id.imageViewTrackerImage);
        textViewReading = view.findViewById(R.id.textViewReading);
        textViewTime = view.findViewById(R.id.textViewTime);
        trackerUpdateText = view.findViewById(R.id.trackerUpdateText);
        graphLayout = view.findViewById(R.id.graphLayout);
        switchBase = view.findViewById(R.id.switchBase);
        dateSelectBase = view.findViewById(R.id.dateSelectBase);
    }

    /** Binds the tracker; as WraperDateTitle's, isTrackerHistoryScreen changes nothing here. */
    public void setTypeZeroView(WraperZero holder, Tracker tracker, BaseActivity activity, boolean isTrackerHistoryScreen) {
        holder.textViewTrackerName.setText(tracker.getName());
        holder.imageViewTrackerImage.setImageResource(TrackerUtils.getTrackerIcon(tracker.getName(), activity));
        PersonalHealthRecordItemEntry last = tracker.getLastEntry();
        if (last == null) {
            holder.textViewReading.setVisibility(View.VISIBLE);
            holder.textViewReading.setText(R.string.tracker_no_readings);
            holder.textViewTime.setText("");
            return;
        }
        TrackerUtils.setTrackerDataInfo(activity, last, holder.textViewReading,
                AppUtils.translateWeightUnit(TrackerUtils.getTrackerUnitForField(activity, tracker.getTrackableId()), activity),
                holder.imageViewTrackerImage, false);
        holder.textViewTime.setText(activity.getString(R.string.tracker_last_reading_at, last.getRecordedTimeTimezone(), last.getRecordedDateTimezone()));
    }

    public TextViewBase getTrackerUpdateText() {
        return trackerUpdateText;
    }

    public LinearLayout getGraphLayout() {
        return graphLayout;
    }

    public View getSwitchBase() {
        return switchBase;
    }

    public View getDateSelectBase() {
        return dateSelectBase;
    }
}
