package com.privonex.health.hp.modules.consultations.monitoring.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.chart.ReadingsChart;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.modules.consultations.monitoring.model.Package;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.PatientProfileInfo;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Data;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.DayEntries;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Entry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.TrackerEntries;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service.TrackerService;

import org.joda.time.DateTime;
import org.joda.time.Period;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.SortedMap;
import java.util.TreeMap;

import app.config.ServerUrls;
import app.util.AppUtils;
import base.BaseActivity;
import session.SessionHelper;

/**
 * A monitored patient's Graph page: the patient's readings in the plan for one of the plan's
 * trackers over a period (the log's periods), the first value of each against its date. The
 * action bar's filter icon (filterTracker) opens the tracker list.
 */
public class MonitoringGraphFragment extends Fragment {
    /** The most readings one chart asks for. */
    private static final int MAX_READINGS = 200;
    private Package mPackage;
    private PatientProfileInfo patient;
    private DropDownView trackerDrp;
    private DropDownView rangeDrp;
    private ReadingsChart chart;
    private View emptyText;
    private String startDate = "";
    private String endDate = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vp_fragment_monitoring_graph, container, false);
        trackerDrp = view.findViewById(R.id.graphTrackerDrp);
        rangeDrp = view.findViewById(R.id.graphRangeDrp);
        chart = view.findViewById(R.id.graphChart);
        emptyText = view.findViewById(R.id.txtGraphEmpty);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPackage = (Package) getArguments().getSerializable("package");
        patient = (PatientProfileInfo) getArguments().getSerializable("patient");
        ArrayList<DropDownModel> trackers = new ArrayList<>();
        for (String name : mPackage.getTrackers()) {
            DropDownModel model = new DropDownModel();
            model.setText(name);
            trackers.add(model);
        }
        trackerDrp.setText(trackers.get(0).getText());
        trackerDrp.setItems(getActivity(), trackers, model -> {
            trackerDrp.setText(model.getText());
            getReadings();
        });
        // The log's periods, "text,period" (ISO, counted back in days, months or years as the log does); the first (All) at the start
        ArrayList<DropDownModel> ranges = new ArrayList<>();
        for (String item : getResources().getStringArray(R.array.tracker_log_filter)) {
            DropDownModel model = new DropDownModel();
            model.setText(item.split(",")[0]);
            model.setObject(item.split(",")[1]);
            ranges.add(model);
        }
        rangeDrp.setText(ranges.get(0).getText());
        rangeDrp.setItems(getActivity(), ranges, this::setRange);
    }

    private void setRange(DropDownModel model) {
        if ("range".equals(model.getObject())) {
            pickDates();
            return;
        }
        DateTime now = new DateTime();
        boolean all = "all".equals(model.getObject());
        DateTime start = all ? now : now.minus(Period.parse((String) model.getObject()));
        startDate = all ? "" : start.getDayOfMonth() + "-" + start.getMonthOfYear() + "-" + start.getYear();
        endDate = all ? "" : now.getDayOfMonth() + "-" + now.getMonthOfYear() + "-" + now.getYear();
        rangeDrp.setText(model.getText());
        getReadings();
    }

    /** Date Range: the From date, then the To date; a From after the To is refused as on the log. */
    private void pickDates() {
        BaseActivity activity = (BaseActivity) getActivity();
        activity.showDateDialog(Calendar.getInstance(), (view, year, month, day) -> {
            String from = day + "-" + month + "-" + year;
            activity.showDateDialog(Calendar.getInstance(), (toView, toYear, toMonth, toDay) -> {
                String to = toDay + "-" + toMonth + "-" + toYear;
                if (AppUtils.parseMillisDefault(from, "dd-MM-yyyy") > AppUtils.parseMillisDefault(to, "dd-MM-yyyy")) {
                    AppUtils.showToast(activity, getString(R.string.error_text_form_date_greater_than_to_date), Toast.LENGTH_SHORT);
                    return;
                }
                startDate = from;
                endDate = to;
                rangeDrp.setText(getString(R.string.monitoring_patient_subscription_dates, from, to));
                getReadings();
            });
        });
    }

    private void getReadings() {
        String url = ServerUrls.trackerEntryStreamsUrl +
                "patientUserId=" + patient.getProfileInfo().getUser().getId() +
                "&packageId=" + mPackage.getId() +
                "&trackerName=" + Uri.encode(trackerDrp.getText()) +
                "&max=" + MAX_READINGS +
                "&offset=0" +
                "&timezoneOffset=" + AppUtils.getUtcOffsetLabel() +
                "&startDate=" + startDate +
                "&endDate=" + endDate +
                "&token=" + SessionHelper.getToken(getActivity());

        TrackerService.getInstance().getTrackerLogList(true, (BaseActivity) getActivity(), new TrackerService.ServiceListener<TrackerEntries>() {
            @Override
            public void serviceSuccess(TrackerEntries trackerEntries) {
                SortedMap<Long, Float> readings = new TreeMap<>();
                for (DayEntries day : trackerEntries.getEntries()) {
                    for (Entry e : day.getValue()) {
                        // Missed readings carry no data, and a field that is not a number is not drawn
                        Data d = e.getPersonalHealthRecordItemEntry().getData();
                        if (d == null || d.getFields() == null || d.getFields().isEmpty()) continue;
                        try {
                            readings.put(Long.parseLong(e.getPersonalHealthRecordItemEntry().getRecordedTime()),
                                    Float.parseFloat(d.getFields().get(0).getValue()));
                        } catch (NumberFormatException ignored) {
                        }
                    }
                }
                chart.setReadings(readings);
                emptyText.setVisibility(readings.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void serviceFailed(String reason) {
                if (!isAdded()) return;
                chart.setReadings(new TreeMap<>());
                emptyText.setVisibility(View.VISIBLE);
                AppUtils.showToast(getActivity(), reason, Toast.LENGTH_SHORT);
            }
        }, url);
    }

    /**
     * Reloads whenever the page shows: MonitoringPatientFragment calls this when the page is selected,
     * also while a recreation restores the pager, before this page has read its arguments (it loads on its own resume then).
     */
    @Override
    public void onResume() {
        super.onResume();
        if (patient != null) getReadings();
    }

    /** The action bar's filter icon: the plan's trackers to pick from. */
    public void filterTracker() {
        trackerDrp.clickTarget.performClick();
    }
}
