package com.privonex.health.hp.modules.consultations.monitoring.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.models.RecyclerViewHolder;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder.MonitoringAttachmentsECGTrackerLogViewHolder;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder.MonitoringAttachmentsOnlyTrackerLogViewHolder;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder.MonitoringMissedTrackerEntryViewHolder;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder.MonitoringRenewedViewHolder;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder.MonitoringTrackerLogBaseViewHolder;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder.MonitoringTrackerNoteViewHolder;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder.ViewInflater;
import com.privonex.health.hp.modules.consultations.monitoring.ui.MonitoringLogFragment;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.TrackerBase;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service.TrackerService;

import java.util.List;

import base.BaseActivity;

/**
 * The monitoring log's rows by their view type: 2 a day (with review-all and add-note for those
 * who may), 1 a reading, 4 an ECG, 3 a note, 5 a subscription note, 6 a missed reading. A reading
 * opens its details; its grey mark reviews it. Showing the last row asks for the next page.
 */
public class MonitoringTrackerLogListAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    private final BaseActivity activity;
    private final MonitoringLogFragment fragment;
    private final List<TrackerBase> trackers;

    public MonitoringTrackerLogListAdapter(BaseActivity activity, MonitoringLogFragment fragment, List<TrackerBase> trackers) {
        this.activity = activity;
        this.fragment = fragment;
        this.trackers = trackers;
    }

    @Override
    public int getItemViewType(int position) {
        return trackers.get(position).getViewType();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 2:
                return new DayViewHolder(ViewInflater.inflate(parent, R.layout.vp_adapter_monitoring_tracker_log_day, null));
            case 3:
                return new MonitoringTrackerNoteViewHolder(ViewInflater.inflate(parent, R.layout.vp_adapter_monitoring_tracker_note, null));
            case 4:
                return new MonitoringAttachmentsECGTrackerLogViewHolder(ViewInflater.inflate(parent, R.layout.vp_adapter_monitoring_tracker_log_ecg, null), activity);
            case 5:
                return new MonitoringRenewedViewHolder(ViewInflater.inflate(parent, R.layout.vp_adapter_monitoring_tracker_review_note, null));
            case 6:
                return new MonitoringMissedTrackerEntryViewHolder(ViewInflater.inflate(parent, R.layout.vp_adapter_monitoring_missed_tracker_row, null));
            default:
                return new MonitoringAttachmentsOnlyTrackerLogViewHolder(ViewInflater.inflate(parent, R.layout.vp_adapter_monitoring_tracker_log_reading, null), activity);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        TrackerBase tracker = trackers.get(position);
        if (holder instanceof DayViewHolder) {
            ((DayViewHolder) holder).bind(tracker, position);
        } else if (holder instanceof MonitoringTrackerLogBaseViewHolder) {
            MonitoringTrackerLogBaseViewHolder readingHolder = (MonitoringTrackerLogBaseViewHolder) holder;
            readingHolder.setValuesView(tracker, activity);
            readingHolder.itemView.setOnClickListener(v -> fragment.goToDetail(holder.getAdapterPosition()));
            readingHolder.getImgReview().setOnClickListener(v -> fragment.reviewTracker(holder.getAdapterPosition(),
                    new TrackerService.ServiceListener<ResponseModel>() {
                        @Override
                        public void serviceSuccess(ResponseModel response) {
                            tracker.getEntry().setViewStatus("1");
                            int readingPosition = holder.getAdapterPosition();
                            notifyItemChanged(readingPosition);
                            for (int i = readingPosition - 1; i >= 0; i--) {
                                if (trackers.get(i).getViewType() == 2) {
                                    notifyItemChanged(i);
                                    break;
                                }
                            }
                        }

                        @Override
                        public void serviceFailed(String message) {
                        }
                    }));
        } else if (holder instanceof MonitoringTrackerNoteViewHolder) {
            ((MonitoringTrackerNoteViewHolder) holder).setValuesView(tracker.getEntry());
        } else if (holder instanceof MonitoringRenewedViewHolder) {
            ((MonitoringRenewedViewHolder) holder).setValuesView(tracker.getEntry());
        } else if (holder instanceof MonitoringMissedTrackerEntryViewHolder) {
            ((MonitoringMissedTrackerEntryViewHolder) holder).setValuesView(tracker.getEntry());
        }
        if (position == trackers.size() - 1) {
            fragment.getNextPage();
        }
    }

    @Override
    public int getItemCount() {
        return trackers.size();
    }

    /** A day of the log with its actions. */
    private class DayViewHolder extends RecyclerViewHolder {
        private final TextView txtDay;
        private final TextView txtReviewAll;
        private final TextView txtAddNote;

        DayViewHolder(View itemView) {
            super(itemView);
            txtDay = itemView.findViewById(R.id.txtDay);
            txtReviewAll = itemView.findViewById(R.id.txtReviewAll);
            txtAddNote = itemView.findViewById(R.id.txtAddNote);
        }

        void bind(TrackerBase day, int position) {
            txtDay.setText(day.getDateString());
            boolean unreviewed = false;
            for (TrackerBase reading : fragment.getTrackersForTheDay(position)) {
                unreviewed |= "0".equals(reading.getEntry().getViewStatus());
            }
            txtReviewAll.setVisibility(Boolean.TRUE.equals(day.getCanReview()) && unreviewed ? View.VISIBLE : View.GONE);
            txtAddNote.setVisibility(Boolean.TRUE.equals(day.getCanAddNote()) ? View.VISIBLE : View.GONE);
            txtReviewAll.setOnClickListener(v -> fragment.reviewAllTrackers(getAdapterPosition()));
            txtAddNote.setOnClickListener(v -> fragment.addNote(getAdapterPosition()));
        }
    }
}
