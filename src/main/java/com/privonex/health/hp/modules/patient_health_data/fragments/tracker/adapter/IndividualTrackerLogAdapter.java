/*
 * Turns a list of TrackerBase rows into tracker log views. It picks the layout and holder from
 * each row's view type, then binds that row's tracker, date string or entry. It serves two hosts.
 * When a fragment is set, row taps go to TrackersFragment.goToDetail. When the fragment is null
 * and the activity is a TrackerLogActivity, taps on log rows open its detail view and the review
 * button calls its reviewTracker. Click listeners are set at bind time and keep the position they
 * were bound with, and binding the last row asks a TrackerLogActivity for the next page.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter;

import base.BaseActivity;

import options.DisplayOptions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.mediarouter.app.j_2;
import androidx.recyclerview.widget.RecyclerView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.models.RecyclerViewHolder;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder.MonitoringMissedTrackerEntryViewHolder;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder.MonitoringRenewedViewHolder;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder.MonitoringTrackerNoteViewHolder;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class.WraperAttachmentsOnlyTracker;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class.WraperCalssOne;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class.WraperDateTitle;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class.WraperZero;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class.WrapperTrackerEntries;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.TrackerBase;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service.TrackerService;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.TrackerLogActivity;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.fragment.TrackersFragment;

import permission.PermissionHelper;

import java.util.List;

public class IndividualTrackerLogAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    /**
     * These are the row type codes that getItemViewType returns. Types 0 (graph header) and 2
     * (date title) appear only as plain literals in the switches, and any other code gets an empty
     * view with nothing bound.
     */
    public static final int MONITOR_RENEW_ROW = 5, MISSED_TRACKER_ENTRY_ROW = 6, TRACKER_LOG_ROW = 1, ATTACHMENT_ONLY_TRACKER_LOG_ROW = 4, TRACKER_NOTE_ROW = 3, EMPTY_VIEW_WITH_HEIGHT = 7;
    public List<TrackerBase> trackers;
    public Fragment fragment;
    public BaseActivity activity;
    public LayoutInflater layoutInflater;
    public DisplayOptions options;

    /**
     * fragment may be null, and that choice decides which host receives row taps and whether the
     * graph's update text can show.
     */
    public IndividualTrackerLogAdapter(BaseActivity mActivity, Fragment fragment, List<TrackerBase> trackers) {
        activity = mActivity;
        this.trackers = trackers;
        this.fragment = fragment;
        layoutInflater = LayoutInflater.from(activity);

    }

    private void setAction(final View updateButton, final int position) {

        // Returning true consumes the long press, so it triggers nothing else.
        updateButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A set fragment takes precedence: if it isn't a TrackersFragment the tap does
                    // nothing, even when an activity is present.
                    if (fragment != null) {
                        if (fragment instanceof TrackersFragment) {
                            ((TrackersFragment) fragment).goToDetail(position);
                        }
                    } else if (activity != null) {
                        if (activity instanceof TrackerLogActivity) {
                            // In activity mode only log rows (types 1 and 4) open the detail view,
                            // using the position captured when the row was bound.
                            if (trackers.get(position).getViewType() == TRACKER_LOG_ROW || trackers.get(position).getViewType() == ATTACHMENT_ONLY_TRACKER_LOG_ROW) {
                                ((TrackerLogActivity) activity).goToDetailView(position);
                            }
                        }
                    }
                } catch (Exception ex) {
                    // Any failure in the host call, such as a position that is now out of range,
                    // is printed and the tap is dropped.
                    ex.printStackTrace();
                }
            }
        });

    }

    private void setAction(final WraperZero typeZeroView, final int position) {
        // Runs after onBindViewHolder has set the update text's visibility, so with no fragment
        // the text always ends invisible.
        if (fragment == null) {
            typeZeroView.getTrackerUpdateText().setVisibility(View.INVISIBLE);
        }
        // The update text and the graph area both lead to the same detail handler.
        setAction(typeZeroView.getTrackerUpdateText(), position);
        setAction(typeZeroView.getGraphLayout(), position);
    }

    private void setAction(final WrapperTrackerEntries viewHolder, final int position) {
        viewHolder.getBtnReview().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Review works only when the host is a TrackerLogActivity, and a failed review is
                // silently ignored.
                if (activity != null && activity instanceof TrackerLogActivity) {
                    ((TrackerLogActivity) activity).reviewTracker(position, new TrackerService.ServiceListener<ResponseModel>() {
                        @Override
                        public void serviceFailed(String failure) {

                        }

                        @Override
                        public void serviceSuccess(ResponseModel entry) {
                            // Only a true status marks the row reviewed: the icon turns green at
                            // once and the entry's viewStatus in the shared list is set to "1".
                            if (entry.getStatus() != null && entry.getStatus()) {
                                viewHolder.getImageViewReviewed().setImageResource(R.drawable.vp_reviewed_icon_green);
                                trackers.get(position).getEntry().setViewStatus("1");
                            }
                        }
                    });
                }
            }
        });
        setAction(viewHolder.getLogRowTypeOneBase(), position);

        // Only attachment rows have the image strip. The cast holds because type 4 holders are
        // always created as WraperAttachmentsOnlyTracker.
        if (ATTACHMENT_ONLY_TRACKER_LOG_ROW == viewHolder.getItemViewType()) {
            setAction(((WraperAttachmentsOnlyTracker) viewHolder).getHorizontalImageListView(), position);
        }
    }


    @Override
    public int getItemCount() {
        return trackers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The model's view type is returned unchanged, so it must be one of the codes that
        // onCreateViewHolder handles.
        return trackers.get(position).getViewType();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View convertView;
        switch (viewType) {
            // For each type, the holder class created here must match the cast in
            // onBindViewHolder, or binding throws and the row is left unbound.
            case 0:
                convertView = j_2.a(parent, R.layout.vp_adapter_indicidual_tracker_log_row_type_4_graph, parent, false);
                return new WraperZero(convertView);

            case 1:
                convertView = j_2.a(parent, R.layout.vp_adapter_indicidual_tracker_log_row_type_1, parent, false);
                return new WraperCalssOne(convertView);

            case 2:
                convertView = j_2.a(parent, R.layout.vp_adapter_indicidual_tracker_log_row_type_2, parent, false);
                return new WraperDateTitle(convertView);

            case ATTACHMENT_ONLY_TRACKER_LOG_ROW:
                convertView = j_2.a(parent, R.layout.vp_adapter_indicidual_tracker_log_row_type_3, parent, false);
                return new WraperAttachmentsOnlyTracker(convertView, activity);

            case TRACKER_NOTE_ROW:
                convertView = j_2.a(parent, R.layout.vp_adapter_monitoring_tracker_note, parent, false);
                return new MonitoringTrackerNoteViewHolder(convertView);

            case MONITOR_RENEW_ROW:
                convertView = j_2.a(parent, R.layout.vp_adapter_monitoring_tracker_review_note, parent, false);
                return new MonitoringRenewedViewHolder(convertView);

            case MISSED_TRACKER_ENTRY_ROW:
                convertView = j_2.a(parent, R.layout.vp_adapter_monitoring_missed_tracker_row, parent, false);
                return new MonitoringMissedTrackerEntryViewHolder(convertView);

            // This type reuses the renewal holder for a spacer layout, and onBindViewHolder has no
            // case for it, so nothing is bound.
            case EMPTY_VIEW_WITH_HEIGHT:
                convertView = j_2.a(parent, R.layout.vp_adapter_indicidual_tracker_log_empty_row_with_height, parent, false);
                return new MonitoringRenewedViewHolder(convertView);

            default:
                convertView = j_2.a(parent, R.layout.vp_adapter_empty_view, parent, false);
                return new RecyclerViewHolder(convertView);

        }
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
        try {
            // Switches on the holder's type, which is the value getItemViewType returned for the
            // row when the holder was created.
            switch (holder.getItemViewType()) {
                case 0:
                    final WraperZero zeroTypeWraper = (WraperZero) holder;
                    // The update text ends visible only with the edit permission, a
                    // graph-dashboard tracker, getCanAddReadings true and a fragment host. For
                    // example, a non-dashboard tracker hides it in the else branch whatever the
                    // permission, while a dashboard tracker instead hides the switch and the date
                    // selector.
                    zeroTypeWraper.setTypeZeroView(zeroTypeWraper, trackers.get(position).getTracker(), activity, false);
                    ((WraperZero) holder).getTrackerUpdateText().setVisibility(!PermissionHelper.hasPermission("emp.patient_management.patient_tracker.edit") ? View.INVISIBLE : View.VISIBLE);
                    if (trackers.get(position).getTracker().isGraphDashboard()) {
                        ((WraperZero) holder).getSwitchBase().setVisibility(View.GONE);
                        ((WraperZero) holder).getDateSelectBase().setVisibility(View.GONE);
                    } else {
                        ((WraperZero) holder).getTrackerUpdateText().setVisibility(View.INVISIBLE);
                    }
                    if (!trackers.get(position).getTracker().getCanAddReadings()) {
                        ((WraperZero) holder).getTrackerUpdateText().setVisibility(View.INVISIBLE);
                    }
                    setAction(((WraperZero) holder), position);
                    break;

                case 1:
                // Types 1 and 4 share one binding, which relies on both holder classes being
                // WrapperTrackerEntries.
                case ATTACHMENT_ONLY_TRACKER_LOG_ROW:
                    ((WrapperTrackerEntries) holder).setValuesView(trackers.get(position), activity);
                    setAction(((WrapperTrackerEntries) holder), position);
                    break;

                case 2:
                    ((WraperDateTitle) holder).setValuesView(trackers.get(position).getDateString(), activity, false);
                    break;

                // Note, renewal and missed-entry rows bind only the row's entry.
                case TRACKER_NOTE_ROW:
                    ((MonitoringTrackerNoteViewHolder) holder).setValuesView(trackers.get(position).getEntry());
                    break;

                case MONITOR_RENEW_ROW:
                    ((MonitoringRenewedViewHolder) holder).setValuesView(trackers.get(position).getEntry());
                    break;

                case MISSED_TRACKER_ENTRY_ROW:
                    ((MonitoringMissedTrackerEntryViewHolder) holder).setValuesView(trackers.get(position).getEntry());
                    break;

                default:
                    break;
            }

            // Request the next page once the last row is bound
            if (getItemCount() != 0) {
                // Runs each time the last row is bound, so scrolling back to it calls getNextPage
                // again. With 20 rows, binding position 19 triggers it.
                if (position == getItemCount() - 1) {
                    if (activity != null && activity instanceof TrackerLogActivity) {
                        ((TrackerLogActivity) activity).getNextPage();
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception during binding is printed, and the rest of that bind, including the
            // next-page check, is skipped.
            ex.printStackTrace();
        }
    }


}
