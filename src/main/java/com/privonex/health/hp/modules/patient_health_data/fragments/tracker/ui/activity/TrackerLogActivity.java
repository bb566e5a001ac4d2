package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.IndividualTrackerLogAdapter;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.Tracker;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.TrackerBase;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Entry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.TrackerEntries;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service.TrackerService;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.tracker_detail.TrackerSingleFieldDetailActivity;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.AddBloodSugarTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.AddCreatineTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.AddExerciseTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.AddJointStiffnessEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.AddMetabolicTrackersActivity;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.AddOxygenLevelTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.AddPainTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.AddSkinTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.AddSleepTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.AddThyroidTrackerAdd;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.AddTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.AddTrackerSingleField;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.addEcgTrackerEntry.AddEcgTrackerActivity;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.addTrackerChoiceWithSingleField.AddTrackerChoiceWithSingleFieldActivity;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.addTrackerSeekBarWithSingleField.AddTrackerSeekBarWithSingleFieldActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.config.ServerUrls;
import app.util.AppUtils;
import base.BaseActivity;
import permission.PermissionHelper;
import session.SessionHelper;

/**
 * The log of one tracker of a patient (extras TRACKER, PATIENTUSER_ID, patientId): its entries,
 * newest day first, under a heading a day, 25 more each time the last row shows. An entry opens
 * its detail; one not yet reviewed can be marked reviewed. The action bar's main icon adds a
 * reading, where the tracker takes readings from the professional. The screen answers RESULT_OK
 * when it changed the log.
 */
public class TrackerLogActivity extends BaseActivity {
    public static final int REQUEST_ADD_ENTRY = 2201, REQUEST_ENTRY_DETAIL = 2202;
    private final List<TrackerBase> trackers = new ArrayList<>();
    private VerticalRecyclerView lstTrackerLog;
    private Tracker tracker;
    private String patientUserId = "";
    private String patientId = "";
    private boolean canReview;
    private boolean limitExceeded;
    private boolean loading;
    private int upperLimit = 24;

    /** The entry screen of a tracker, by its trackable id and name. */
    public static Class<?> getEntryScreen(String trackableId, String trackerName) {
        String id = trackableId == null ? "" : trackableId.trim();
        switch (id) {
            case "51":
            case "53":
            case "54":
            case "55":
                return AddTrackerChoiceWithSingleFieldActivity.class;
            case "52":
                return AddEcgTrackerActivity.class;
            case "71":
                return AddTrackerSeekBarWithSingleFieldActivity.class;
        }
        switch (trackerName == null ? "" : trackerName.trim().toLowerCase(Locale.ROOT)) {
            case "blood sugar":
                return AddBloodSugarTrackerEntry.class;
            case "creatinine":
                return AddCreatineTrackerEntry.class;
            case "exercise":
                return AddExerciseTrackerEntry.class;
            case "joint stiffness":
                return AddJointStiffnessEntry.class;
            case "oxygen level":
                return AddOxygenLevelTrackerEntry.class;
            case "pain":
                return AddPainTrackerEntry.class;
            case "skin condition":
                return AddSkinTrackerEntry.class;
            case "sleep":
                return AddSleepTrackerEntry.class;
            case "thyroid":
                return AddThyroidTrackerAdd.class;
            case "metabolic rate":
            case "metabolic consumption":
                return AddMetabolicTrackersActivity.class;
            case "chest circumference":
            case "hip circumference":
            case "glutathione":
            case "lactate capillary":
            case "respiratory quotient":
            case "rq":
            case "activity level":
                return AddTrackerEntry.class;
            default:
                return AddTrackerSingleField.class;
        }
    }

    /** The entry screen of the tracker, with what every entry screen reads; MODEL (an entry) makes it edit that entry. */
    public static Intent getEntryIntent(Activity activity, String trackableId, String trackerName, String trackerId,
                                        String patientId, String patientUserId, boolean hasAttachment, Entry entry) {
        Intent intent = new Intent(activity, getEntryScreen(trackableId, trackerName));
        intent.putExtra("TYPE", trackerName);
        intent.putExtra("TRACKER_ID", trackerId);
        intent.putExtra("TRACKABLEID", trackableId);
        intent.putExtra("patientId", patientId);
        intent.putExtra("PATIENTUSER_ID", patientUserId);
        intent.putExtra("HAS_ATTACHMENT", hasAttachment);
        if (entry != null) intent.putExtra("MODEL", entry);
        return intent;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_tracker_log;
    }

    @Override
    public String getActivityId() {
        return "TrackerLogActivity";
    }

    @Override
    public int setActionBarTitle() {
        return 0;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, 0};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tracker = (Tracker) getIntent().getSerializableExtra("TRACKER");
        patientUserId = getIntent().getStringExtra("PATIENTUSER_ID");
        patientId = getIntent().getStringExtra("patientId");
        setActionBarTitle(tracker.getName());
        if (tracker.getCanAddReadings() && PermissionHelper.hasPermission("emp.patient_management.patient_tracker.edit")) {
            setActionBarIcons(R.drawable.logo_back, 0, 0, R.drawable.add_icon_white);
        }
        lstTrackerLog = findViewById(R.id.lstTrackerLog);
        lstTrackerLog.getRecyclerViewCustom().setLayoutManager(new LinearLayoutManager(this));
        lstTrackerLog.setEmptyCaseImage(R.drawable.vp_monitoring_patient_tracker_empty_case_image);
        lstTrackerLog.setInfoText(R.string.tracker_list_loading, 0, 0);
        lstTrackerLog.hideActionButton();
        lstTrackerLog.setAdapter(new IndividualTrackerLogAdapter(this, null, trackers));
        getTrackerEntries(true);
    }

    /** Loads the log from its start, as many entries as have been shown so far. */
    private void getTrackerEntries(boolean showLoader) {
        if (loading) return;
        loading = true;
        String url = ServerUrls.getTrackerEntriesUrl + "patientUserId=" + patientUserId + "&trackableId=" + tracker.getTrackableId()
                + "&max=" + upperLimit + "&offset=0&timezoneOffset=" + AppUtils.getUtcOffsetLabel()
                + "&token=" + SessionHelper.getToken(this);
        TrackerService.getInstance().getTrackerLogList(showLoader, this, new TrackerService.ServiceListener<TrackerEntries>() {
            @Override
            public void serviceSuccess(TrackerEntries trackerEntries) {
                loading = false;
                limitExceeded = trackerEntries.getCount() == null || trackerEntries.getCount() <= upperLimit;
                canReview = trackerEntries.getCanReview() != null && trackerEntries.getCanReview();
                trackers.clear();
                if (trackerEntries.getEntries() != null) {
                    for (int i = 0; i < trackerEntries.getEntries().size(); i++) {
                        TrackerBase day = new TrackerBase();
                        day.setViewType(2);
                        day.setDateString(trackerEntries.getEntries().get(i).getDay());
                        day.setCanReview(canReview);
                        trackers.add(day);
                        for (Entry entry : trackerEntries.getEntries().get(i).getValue()) {
                            TrackerBase row = new TrackerBase();
                            row.setViewType(viewTypeOf(entry.getPersonalHealthRecordItemEntry()));
                            row.setCanReview(canReview);
                            row.setEntry(entry);
                            trackers.add(row);
                        }
                    }
                }
                lstTrackerLog.setInfoText(R.string.tracker_log_empty, 0, 0);
                lstTrackerLog.refresh();
            }

            @Override
            public void serviceFailed(String reason) {
                loading = false;
                lstTrackerLog.setInfoText(R.string.tracker_log_empty, 0, 0);
                AppUtils.showToast(TrackerLogActivity.this, reason, 0);
            }
        }, url);
    }

    /** 1 a reading, 4 an ECG (its attachments), 3 a note, 5 a subscription note, 6 a missed reading. */
    private static int viewTypeOf(PersonalHealthRecordItemEntry item) {
        if ("2".equals(item.getItemEntryType())) {
            return "3".equals(item.getNoteEntryType()) || "4".equals(item.getNoteEntryType()) ? 5 : 3;
        }
        if ("18".equals(item.getItemEntryType())) return 6;
        return "52".equals(item.getTrackableId()) ? 4 : 1;
    }

    /** Called when the last row shows: the next 25 entries, while there are more. */
    public void getNextPage() {
        if (limitExceeded || loading) return;
        upperLimit += 25;
        getTrackerEntries(false);
    }

    /** Opens the detail of the entry at position. */
    public void goToDetailView(int position) {
        Entry entry = trackers.get(position).getEntry();
        Intent intent = new Intent(this, TrackerSingleFieldDetailActivity.class);
        intent.putExtra("MODEL", entry);
        intent.putExtra("ENTRY_ID", entry.getId());
        intent.putExtra("TYPE", entry.getPersonalHealthRecordItemEntry().getTrackerName());
        intent.putExtra("TRACKER_ID", entry.getPersonalHealthRecordItemEntry().getTrackerId());
        intent.putExtra("TRACKABLEID", entry.getPersonalHealthRecordItemEntry().getTrackableId());
        intent.putExtra("PATIENT_ID", patientId);
        intent.putExtra("HAS_ATTACHMENT", tracker.getHasAttachment());
        intent.putExtra("PATIENTUSER_ID", patientUserId);
        intent.putExtra("CAN_REVIEW", canReview);
        startActivityForResult(intent, REQUEST_ENTRY_DETAIL);
    }

    /** Marks the entry at position reviewed; an entry reviewed already is left as it is. */
    public void reviewTracker(int position, TrackerService.ServiceListener<ResponseModel> serviceListener) {
        Entry entry = trackers.get(position).getEntry();
        if (!"0".equals(entry.getViewStatus())) return;
        String url = ServerUrls.reviewTrackerEntriesUrl + "patientUserId=" + patientUserId
                + "&token=" + SessionHelper.getToken(this) + "&entryIds=" + entry.getId();
        TrackerService.getInstance().reviewTrackerEntriesForPatient(true, this, new TrackerService.ServiceListener<ResponseModel>() {
            @Override
            public void serviceSuccess(ResponseModel response) {
                if (response.getStatus() != null && response.getStatus()) setResult(RESULT_OK);
                serviceListener.serviceSuccess(response);
            }

            @Override
            public void serviceFailed(String reason) {
                AppUtils.showToast(TrackerLogActivity.this, reason, 0);
                serviceListener.serviceFailed(reason);
            }
        }, url);
    }

    @Override
    public void onMenuMainButtonClick() {
        if (!tracker.getCanAddReadings()) return;
        startActivityForResult(getEntryIntent(this, tracker.getTrackableId(), tracker.getName(), tracker.getId(), patientId,
                patientUserId, tracker.getHasAttachment(), null), REQUEST_ADD_ENTRY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            getTrackerEntries(false);
        }
    }
}
