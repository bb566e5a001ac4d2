/*
 * Shows a patient's tracker log for one monitoring package as a list of day header rows, each
 * followed by that day's entry rows, filtered by a saved date range, and lets the user add day
 * notes and mark entries as reviewed. onCreateView builds the views and the trackers list that the
 * adapter shares, onActivityCreated reads the package and patient from the arguments, and onResume
 * restores the saved filter, which runs through setDateFilterBaseVisibility and checkDate into
 * getTrackerEntriesOfPatient. Each load clears and refills trackers in place, so the adapter
 * always reads the same list object. The note, review and load callbacks share the isSent flag and
 * the paging fields, and after a server success they reset paging and reload.
 */
package com.privonex.health.hp.modules.consultations.monitoring.ui;

import aa.ConfirmDialog;

import base.BaseActivity;

import app.config.ServerUrls;

import app.util.AppUtils;

import session.SessionHelper;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.MonitoringTrackerLogListAdapter;
import com.privonex.health.hp.modules.consultations.monitoring.dialog.MonitoringReviewDialog;
import com.privonex.health.hp.modules.consultations.monitoring.model.Package;
import com.privonex.health.hp.modules.consultations.monitoring.service.MonitoringService;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.PatientProfileInfo;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.TrackerBase;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Data;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Entry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.TrackerEntries;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service.TrackerService;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.tracker_detail.TrackerSingleFieldDetailActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.joda.time.DateTime;

public class MonitoringLogFragment extends Fragment {
    /**
     * Set after each load to whether the server returned fewer rows than it was asked for. While
     * it is true, getTrackerEntriesOfPatient returns at once, so paging stops until a filter
     * change or a successful note or review sets it back to false.
     */
    private boolean limitExceeded = false;
    private int lowerLimit = 0;
    /**
     * Sent as the max parameter with offset fixed at 0, so it is the total number of rows
     * requested, not the size of one page. It starts at 24 and grows by 25 for each page.
     */
    private int upperLimit = 24;
    private VerticalRecyclerView lstRecyclerView;
    /**
     * Created once in init and handed to the adapter. Loads and day reviews refill it with clear
     * and addAll rather than replacing it, so the adapter keeps reading the same list. Every
     * position the adapter passes back indexes into this list.
     */
    private List<TrackerBase> trackers;
    private PatientProfileInfo patient;
    private Package mPackage;
    /**
     * Updated only when the user has the monitor permission; otherwise it keeps its previous
     * value, which starts as false.
     */
    private boolean canReview;
    private boolean canAddNote;

    /**
     * This is true from the start of a note or review request until that request fails, the server
     * answers not ok, or the following reload fails or returns entries. While it is true, addNote and the
     * review actions show INFO_PLEASE_WAIT instead of sending.
     */
    private boolean isSent;
    /**
     * Set to the wait message of the request that starts sending. addNote and the review actions
     * show it while isSent is true.
     */
    private String INFO_PLEASE_WAIT;

    private LinearLayout filterBaseDate;
    private DropDownView dateRangeDrp;
    private RelativeLayout relDateTopFROM;
    private RelativeLayout relDateTopTO;

    private FloatingEditTextExt editTextDateTO;
    private FloatingEditTextExt editTextDateFROM;
    /**
     * Type codes passed to showDateDialog to choose whether the picked date is stored as the From
     * or the To date.
     */
    private final int FROM_DATE = 1, TO_DATE = 2;

    /**
     * Asks for 25 more rows. Because offset stays 0, the whole list is fetched again with a larger
     * max: the first load sends max=24, and one call here sends max=49. No loader is shown, and
     * nothing is sent once limitExceeded is true.
     */
    public void getNextPage() {
        lowerLimit += 25;
        upperLimit += 25;
        getTrackerEntriesOfPatient(false);
    }

    /**
     * Resets paging and checks the range before reloading. An empty field counts as 0, so an empty
     * From never exceeds To, while a filled From with an empty To counts as From greater than 0
     * and shows the error instead of loading.
     */
    private void checkDate() {
        limitExceeded = false;
        lowerLimit = 0;
        upperLimit = 24;

        // Parsed with the same day-month-year pattern that the setters and the date dialog use to
        // write the field.
        long dateFrom = editTextDateFROM.getText().toString().trim().isEmpty()
                ? 0
                : AppUtils.parseMillisDefault(editTextDateFROM.getText().toString(), "dd-MM-yyyy");

        long dateTO = editTextDateTO.getText().toString().trim().isEmpty()
                ? 0
                : AppUtils.parseMillisDefault(editTextDateTO.getText().toString(), "dd-MM-yyyy");

        // Equal dates pass the check, so a range of a single day still loads.
        if (dateFrom > dateTO) {
            AppUtils.showToast(getActivity(), getString(R.string.error_text_form_date_greater_than_to_date), Toast.LENGTH_SHORT);
        } else {
            getTrackerEntriesOfPatient(true);
        }
    }

    /**
     * Posts a note for the day to the add-day-note endpoint as form pairs. keys and values are
     * parallel arrays matched by index, so an entry added to one array must be added at the same
     * place in the other.
     */
    private void addDayNote(String noteText, String dateRecorded) {
        // Set before sending so that addNote and the review actions refuse a second request while
        // this one is in flight.
        isSent = true;
        INFO_PLEASE_WAIT = getString(R.string.monitoring_details_patient_add_note);

        String[] keys = new String[]{
                "patientUserId",
                "patientId",
                "packageId",
                "date",
                "note",
                "organizationId",
                "token",
                "timezoneOffset",
                "tz"
        };

        String[] values = new String[]{
                patient.getProfileInfo().getUser().getId(),
                patient.getProfileInfo().getId(),
                mPackage.getId(),
                dateRecorded,
                noteText,
                SessionHelper.getOrganisationId(getActivity()),
                SessionHelper.getToken(getActivity()),
                AppUtils.getUtcOffsetLabel(),
                AppUtils.getTimezoneId()
        };

        MonitoringService.getInstance().addDayNote((BaseActivity) getActivity(), keys, values, new MonitoringService.ServiceListener<ResponseModel>() {
                    @Override
                    public void serviceSuccess(ResponseModel response) {
                        // On success, paging is reset to the first 24 rows and the list is
                        // reloaded with a loader. isSent stays true until that reload finishes.
                        if (response.getStatus()) {
                            limitExceeded = false;
                            lowerLimit = 0;
                            upperLimit = 24;
                            getTrackerEntriesOfPatient(true);
                            AppUtils.showToast(getActivity(), getString(R.string.monitoring_details_patient_succ_add_note), Toast.LENGTH_SHORT);
                        } else {
                            isSent = false;
                        }
                    }

                    @Override
                    public void serviceFailed(String reason) {
                        isSent = false;
                    }
                }, ServerUrls.addDayNoteUrl
        );
    }

    /**
     * Loads the log with a GET URL built by string concatenation. The date fields are sent exactly
     * as they are written, and they are empty when the filter is All. The call does nothing while
     * limitExceeded is true.
     */
    public void getTrackerEntriesOfPatient(boolean showLoader) {
        if (limitExceeded) return;

        // max grows with paging while offset stays 0, so every call replaces the whole list rather
        // than adding a page to it.
        String url = ServerUrls.trackerEntryStreamsUrl +
                "patientUserId=" + patient.getProfileInfo().getUser().getId() +
                "&packageId=" + mPackage.getId() +
                "&max=" + upperLimit +
                "&offset=0" +
                "&timezoneOffset=" + AppUtils.getUtcOffsetLabel() +
                "&startDate=" + editTextDateFROM.getText().toString() +
                "&endDate=" + editTextDateTO.getText().toString() +
                "&token=" + SessionHelper.getToken(getActivity());

        TrackerService.getInstance().getTrackerLogList(showLoader, (BaseActivity) getActivity(), new TrackerService.ServiceListener<TrackerEntries>() {
            @Override
            public void serviceSuccess(TrackerEntries trackerEntries) {

                // Example: with upperLimit 24, a count of 24 keeps paging open, while a count of
                // 10 sets the flag and blocks getNextPage.
                limitExceeded = trackerEntries.getCount() < upperLimit;

                SessionHelper.saveUserSettings(trackerEntries.getUserSettings().toString(), getActivity());

                // Cleared before rebuilding so that repeated loads do not duplicate rows. The
                // adapter sees the new contents on refresh.
                trackers.clear();

                // Without this permission, the review and note flags from the response are ignored
                // and the previous values stay in place.
                if (AppUtils.hasPermission("emp.services.monitor_patient_availability")) {
                    canReview = trackerEntries.getCanReview() == null ? false : trackerEntries.getCanReview();
                    canAddNote = trackerEntries.getCanAddNote() == null ? false : trackerEntries.getCanAddNote();
                }
                // Flattens each day into one header row followed by its entry rows. A null or
                // empty list leaves trackers empty, so the empty-state text is shown.
                if (trackerEntries.getEntries() != null && !trackerEntries.getEntries().isEmpty()) {
                    for (int i = 0; i < trackerEntries.getEntries().size(); i++) {
                        // Date header row
                        TrackerBase tracker = new TrackerBase();
                        // Type 2 marks a day header. It carries the day string and the day-level
                        // flags, and getTrackersForTheDay stops at it.
                        tracker.setViewType(2);
                        tracker.setDateString(trackerEntries.getEntries().get(i).getDay());
                        tracker.setCanReview(canReview);
                        tracker.setCanAddNote(canAddNote);
                        trackers.add(tracker);

                        for (Entry e : trackerEntries.getEntries().get(i).getValue()) {
                            TrackerBase trkr = new TrackerBase();
                            Data d = e.getPersonalHealthRecordItemEntry().getData();
                            trkr.setViewType(d == null ? 3 : ("ECG".equalsIgnoreCase(e.getPersonalHealthRecordItemEntry().getTrackerName()) ? 4 : 1));

                            // The row view type is finally chosen by the entry type
                            if (e.getPersonalHealthRecordItemEntry().getItemEntryType().equalsIgnoreCase("1")) {
                                // Item entry type "1" gives type 4 when the trackable id is "52"
                                // and type 1 otherwise. Type "2" gives type 5 for note entry types
                                // "3" and "4" and type 3 otherwise. Type "18" gives type 6, and
                                // anything else gives type 1. getTrackersForTheDay collects only
                                // types 1 and 4, so only those rows are sent in a day review.
                                trkr.setViewType(e.getPersonalHealthRecordItemEntry().getTrackableId().equalsIgnoreCase("52") ? 4 : 1);
                            } else if ("2".equalsIgnoreCase(e.getPersonalHealthRecordItemEntry().getItemEntryType())) {
                                trkr.setViewType("3".equalsIgnoreCase(e.getPersonalHealthRecordItemEntry().getNoteEntryType()) || "4".equalsIgnoreCase(e.getPersonalHealthRecordItemEntry().getNoteEntryType()) ? 5 : 3);
                            } else if ("18".equalsIgnoreCase(e.getPersonalHealthRecordItemEntry().getItemEntryType())) {
                                trkr.setViewType(6);
                            } else {
                                trkr.setViewType(1);
                            }

                            // Entry rows are given only canReview; canAddNote is set on the header
                            // rows.
                            trkr.setCanReview(canReview);
                            trkr.setEntry(e);
                            trackers.add(trkr);
                        }
                    }
                    isSent = false;
                }
                // The empty-state text is set on every load, replacing the wait text set in
                // onResume, and refresh redraws the list from trackers.
                lstRecyclerView.setInfoText(R.string.monitoring_detail_patient_log_empty_text_1_new, R.string.monitoring_detail_patient_log_empty_text_2, R.string.monitoring_detail_patient_log_empty_button_text);
                lstRecyclerView.refresh();
            }

            @Override
            public void serviceFailed(String reason) {
                // The response can arrive after the fragment is detached, and getActivity would
                // then be null. Only the failure path has this check.
                if (!isAdded()) return;
                isSent = false;
                AppUtils.showToast(getActivity(), reason, Toast.LENGTH_SHORT);
                lstRecyclerView.setInfoText(R.string.monitoring_detail_patient_log_empty_text_1_new, R.string.monitoring_detail_patient_log_empty_text_2, R.string.monitoring_detail_patient_log_empty_button_text);
                lstRecyclerView.refresh();
            }
        }, url);
    }

    public void filterTracker() {
    }

    /**
     * position is a day header row. The note dialog opens only when no note or review request is
     * pending.
     */
    public void addNote(int position) {
        if (!isSent) {
            showReviewNoteDialog(position);
        } else {
            AppUtils.showToast(getActivity(), INFO_PLEASE_WAIT, Toast.LENGTH_SHORT);
        }
    }

    /**
     * position must be an entry row, because a header row has no Entry. The patient and the
     * entry's tracker ids are passed as extras to the detail screen.
     */
    public void goToDetail(int position) {
        Entry entry = trackers.get(position).getEntry();

        Intent i = new Intent(getActivity(), TrackerSingleFieldDetailActivity.class);
        i.putExtra("MODEL", entry);
        i.putExtra("ENTRY_ID", entry.getId());
        i.putExtra("patient", patient);
        i.putExtra("TYPE", entry.getPersonalHealthRecordItemEntry().getTrackerName());
        i.putExtra("TRACKER_ID", entry.getPersonalHealthRecordItemEntry().getTrackerId());
        i.putExtra("TRACKABLEID", entry.getPersonalHealthRecordItemEntry().getTrackableId());
        i.putExtra("PATIENT_ID", patient.getProfileInfo().getId());
        i.putExtra("HAS_ATTACHMENT", entry.getPersonalHealthRecordItemEntry().getHasAttachment());
        i.putExtra("PATIENTUSER_ID", patient.getProfileInfo().getUser().getId());
        i.putExtra("CAN_REVIEW", canReview);

        startActivity(i);
    }

    /**
     * Only an entry whose view status is "0" is sent. An entry with any other status is ignored
     * without a message, and the caller's listener is then never called.
     */
    public void reviewTracker(int position, TrackerService.ServiceListener serviceListener) {
        Entry entry = trackers.get(position).getEntry();

        if (entry.getViewStatus().equalsIgnoreCase("0")) {
            if (!isSent) {
                reviewTrackerEntriesForPatient(entry, serviceListener);
            } else {
                AppUtils.showToast(getActivity(), INFO_PLEASE_WAIT, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * position is a day header row. Every reviewable row under it is sent, unless a request is
     * already pending.
     */
    public void reviewAllTrackers(int position) {
        if (!isSent) {
            reviewTrackerEntriesOfDay(position);
        } else {
            AppUtils.showToast(getActivity(), INFO_PLEASE_WAIT, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Sends every type 1 and type 4 row of the day as one request, then marks them reviewed in the
     * local list.
     */
    private void reviewTrackerEntriesOfDay(int position) {

        List<TrackerBase> trkrs = getTrackersForTheDay(position);


        reviewTrackerEntriesForPatient(trkrs, new TrackerService.ServiceListener<ResponseModel>() {
            @Override
            public void serviceSuccess(ResponseModel response) {
                if (response != null && response.getStatus() != null && response.getStatus()) {

                    // Keeps the rows up to and including the header, then walks the rest, setting
                    // view status "1" on the rows that were sent, and refills trackers. This runs
                    // before the reload that the inner request starts, so the change shows at
                    // once.
                    List<TrackerBase> tempList = new ArrayList<>(trackers.subList(0, position + 1));

                    for (TrackerBase base : trackers.subList(position + 1, trackers.size())) {
                        if (trkrs.contains(base) && base.getEntry() != null) {
                            base.getEntry().setViewStatus("1");
                        }
                        tempList.add(base);
                    }

                    trackers.clear();
                    trackers.addAll(tempList);

                    lstRecyclerView.refresh();
                }

            }

            @Override
            public void serviceFailed(String reason) {
            }
        });
    }

    // Collects the tracker rows (types 1 and 4) up to the next date header (type 2)
    public List<TrackerBase> getTrackersForTheDay(int position) {
        // Example: rows [header, 1, 3, 4, header, 1] with position 0 give the type 1 and type 4
        // rows of the first day only. Note rows and type 6 rows are skipped.
        List<TrackerBase> lst = new ArrayList<>();

        for (TrackerBase b : trackers.subList(position + 1, trackers.size())) {
            if (b.getViewType() == 2) break;
            if (b.getViewType() == 1 || b.getViewType() == 4)
                lst.add(b);
        }

        return lst;
    }

    /**
     * Saves the chosen filter and derives its From and To dates. Date Range shows the date fields
     * and restores the saved dates, and reloads only when resume is true. Every other value hides
     * the fields, sets To to today and moves From back by the period, and All clears both dates.
     */
    public void setDateFilterBaseVisibility(String value, boolean resume) {
        DateTime now = new DateTime();
        DateTime startDate;

        SessionHelper.saveDateFilter(value, getContext());

        if (value.trim().equalsIgnoreCase("Date Range")) {
            filterBaseDate.setVisibility(View.VISIBLE);
            setFromDate(SessionHelper.getSavedFromDate(getContext()));
            setToDate(SessionHelper.getSavedToDate(getContext()));

            // When Date Range is picked from the dropdown, resume is false and nothing loads here.
            // The reload comes when a date is picked, because showDateDialog calls checkDate.
            if (!resume) return;
        } else {
            // startDate defaults to today, so a label that matches none of the periods below gives
            // From equal to To, a single day.
            startDate = new DateTime();
            filterBaseDate.setVisibility(View.GONE);

            if (value.trim().equalsIgnoreCase("Last Week")) {

                startDate = now.plusDays(-7);
            } else if (value.trim().equalsIgnoreCase("Last Month")) {
                startDate = now.plusMonths(-1);
            } else if (value.trim().equalsIgnoreCase("Last 3 months")) {
                startDate = now.plusMonths(-3);
            } else if (value.trim().equalsIgnoreCase("Last Year")) {
                startDate = now.plusYears(-1);
            }

            // Both dates are written as day-month-year joined by hyphens, the same form the date
            // dialog writes.
            setToDate(now.getDayOfMonth() + "-" + now.getMonthOfYear() + "-" + now.getYear());
            setFromDate(startDate.getDayOfMonth() + "-" + startDate.getMonthOfYear() + "-" + startDate.getYear());

            // All is checked after the dates are set and clears them. The request then sends empty
            // startDate and endDate, and checkDate sees 0 for both.
            if (value.trim().equalsIgnoreCase("All")) {
                setToDate("");
                setFromDate("");
            }
        }

        // Resets paging and reloads, unless the From date is later than the To date.
        checkDate();
    }

    /**
     * Each item of the array resource must have the form "label,value". It is split at the comma
     * into the display text (index 0) and the object (index 1), and an item without a comma would
     * throw.
     */
    public void setDateFilter(DropDownView dateRangeDrp) {
        ArrayList<DropDownModel> items = new ArrayList<>();

        DropDownModel model;

        String[] itemsArr = getResources().getStringArray(R.array.tracker_log_filter);

        for (int i = 0; i < itemsArr.length; i++) {
            model = new DropDownModel();
            model.setObject(itemsArr[i].split(",")[1]);
            model.setText(itemsArr[i].split(",")[0]);
            items.add(model);
        }
        // Shows the saved filter label before any choice is made.
        dateRangeDrp.setText(SessionHelper.getSavedDateFilter(getContext()));
        dateRangeDrp.setItems((BaseActivity) getActivity(), items, model1 -> {
            dateRangeDrp.setText(model1.getText());

            // When switching to Date Range, an empty To field is filled with today and an empty
            // From field with the date three months back, so the range is complete before it is
            // applied.
            if ("Date Range".equalsIgnoreCase(model1.getText().trim())) {

                if (editTextDateTO.getText().trim().isEmpty()) {
                    DateTime now = new DateTime();
                    setToDate(now.getDayOfMonth() + "-" + now.getMonthOfYear() + "-" + now.getYear());
                }
                if (editTextDateFROM.getText().trim().isEmpty()) {
                    DateTime startDate = new DateTime().plusMonths(-3);
                    setFromDate(startDate.getDayOfMonth() + "-" + startDate.getMonthOfYear() + "-" + startDate.getYear());
                }
            }

            setDateFilterBaseVisibility(model1.getText(), false);
        });
    }

    /**
     * Opens the picker at the field's current date, or at today when the field is empty. The
     * picked date is written to the field, stored through the matching setter, and followed by a
     * checked reload.
     */
    public void showDateDialog(FloatingEditTextExt editText, int type) {

        Calendar cal = Calendar.getInstance();
        if (!ConsultationTextUtils.isEmpty(editText)) {
            cal.setTimeInMillis(AppUtils.parseMillisDefault(editText.getText(), "dd-MM-yyyy"));
        }

        // Date select listener.
        ((BaseActivity) getActivity()).showDateDialog(cal, (view, year, month, dayOfMonth) -> {
            String selectedDate = dayOfMonth + "-" + month + "-" + year;
            editText.setText(selectedDate);

            switch (type) {
                case FROM_DATE:
                    setFromDate(selectedDate);
                    break;
                case TO_DATE:
                    setToDate(selectedDate);
                    break;
            }
            checkDate();
        });
    }

    /**
     * A blank value is stored as null, and a null value is shown as an empty field. The saved
     * value is what Date Range restores later.
     */
    private void setFromDate(String fromDate) {
        SessionHelper.saveFromDate(fromDate == null || fromDate.trim().isEmpty() ? null : fromDate, getContext());
        editTextDateFROM.setText(fromDate == null ? "" : fromDate);
    }

    private void setToDate(String toDate) {
        SessionHelper.saveToDate(toDate == null || toDate.trim().isEmpty() ? null : toDate, getContext());
        editTextDateTO.setText(toDate == null ? "" : toDate);
    }


    /**
     * The package and patient arguments are read here, after onCreateView has created the views.
     * Both are needed to build every request URL and form.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments() != null) {
            mPackage = (Package) getArguments().getSerializable("package");
            patient = (PatientProfileInfo) getArguments().getSerializable("patient");
        }
        // Attaches the date pickers to the From and To field containers. It must run after init
        // has looked up those views.
        setAction();
    }

    private void setAction() {
        relDateTopFROM.setOnClickListener(view -> showDateDialog(editTextDateFROM, FROM_DATE));
        relDateTopTO.setOnClickListener(view -> showDateDialog(editTextDateTO, TO_DATE));
    }

    /**
     * init runs only when the fragment is attached, because it casts the activity and reads
     * resources from it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vp_fragment_monitoring_log, container, false);

        if (getActivity() != null && isAdded()) {
            init(view);
        }

        return view;
    }

    /**
     * Looks up the views, creates the shared trackers list and the adapter, and fills the filter
     * dropdown. It must run before any load, because the load callbacks write into trackers and
     * lstRecyclerView.
     */
    private void init(View view) {
        lstRecyclerView = (VerticalRecyclerView) view.findViewById(R.id.lstRecyclerView);
        lstRecyclerView.getRecyclerViewCustom().setLayoutManager(new LinearLayoutManager(getActivity()));

        lstRecyclerView.setEmptyCaseImage(R.drawable.vp_monitoring_patient_tracker_empty_case_image);
        lstRecyclerView.getDoActionButtonVList().setVisibility(View.GONE);

        trackers = new ArrayList<>();

        MonitoringTrackerLogListAdapter adapter = new MonitoringTrackerLogListAdapter((BaseActivity) getActivity(), this, trackers);
        lstRecyclerView.setAdapter(adapter);
        lstRecyclerView.getRecyclerViewCustom().setBackgroundColor(AppUtils.getColorFromRes(getContext(), R.color.app_bg_2));

        filterBaseDate = (LinearLayout) view.findViewById(R.id.filterBaseDate);

        dateRangeDrp = (DropDownView) view.findViewById(R.id.dateRangeDrp);
        relDateTopFROM = (RelativeLayout) view.findViewById(R.id.relDateTopFROM);
        relDateTopTO = (RelativeLayout) view.findViewById(R.id.relDateTopTO);
        editTextDateTO = (FloatingEditTextExt) view.findViewById(R.id.editTextDateTO);
        editTextDateFROM = (FloatingEditTextExt) view.findViewById(R.id.editTextDateFROM);

        setDateFilter(dateRangeDrp);

        // A new view starts unlocked, so a lock left over from an earlier view does not block
        // notes or reviews.
        isSent = false;
    }

    /**
     * Asks for confirmation, then reviews the single entry with no caller listener. The window
     * background is made transparent so that only the dialog's own layout is drawn.
     */
    private void confirmDialogToReviewTracker(Entry tracker) {
        FragmentActivity activity = getActivity();
        String[] confirmDialogParams = new String[]{
                getString(R.string.monitoring_details_patient_dialog_review_tracker_title),
                getString(R.string.monitoring_details_patient_dialog_review_tracker_desc),
                getString(R.string.monitoring_details_patient_dialog_review_tracker_cancel),
                getString(R.string.monitoring_details_patient_dialog_review_tracker_ok)
        };

        int[] confirmDialogColors = new int[]{
                AppUtils.getColorFromRes(activity, R.color.app_label_color),
                AppUtils.getColorFromRes(activity, R.color.app_label_color_secondary),
                AppUtils.getColorFromRes(activity, R.color.app_dialog_label_color),
                AppUtils.getColorFromRes(activity, R.color.app_dialog_label_color)
        };

        ConfirmDialog clearHistoryDialog = new ConfirmDialog(activity, confirmDialogParams, confirmDialogColors,
                new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void negativeClicked() {
                    }

                    @Override
                    public void positiveClicked() {
                        reviewTrackerEntriesForPatient(tracker, null);
                    }
                });
        Window window = clearHistoryDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        clearHistoryDialog.show();
    }

    /**
     * Reviews one entry through a GET URL whose entryIds holds that entry's id. On success it
     * resets limitExceeded and lowerLimit but not upperLimit, so the reload fetches the same
     * number of rows the user had paged to. The caller's listener is called before that reload
     * starts.
     */
    private void reviewTrackerEntriesForPatient(Entry tracker, final TrackerService.ServiceListener serviceListener) {
        isSent = true;
        INFO_PLEASE_WAIT = getString(R.string.monitoring_details_patient_reviewing_tracker);
        String url = ServerUrls.reviewTrackerEntriesUrl +
                "patientUserId=" + patient.getProfileInfo().getUser().getId() +
                "&token=" + SessionHelper.getToken(getActivity()) +
                "&entryIds=" + tracker.getId();

        TrackerService.getInstance().reviewTrackerEntriesForPatient(true,
                (BaseActivity) getActivity(), new TrackerService.ServiceListener<ResponseModel>() {
                    @Override
                    public void serviceSuccess(ResponseModel response) {
                        if (response.getStatus() != null && response.getStatus()) {
                            limitExceeded = false;
                            lowerLimit = 0;
                            if (serviceListener != null)
                                serviceListener.serviceSuccess(response);
                            getTrackerEntriesOfPatient(false);
                            AppUtils.showToast(getActivity(), getString(R.string.monitoring_details_patient_succ_reviewing_tracker), Toast.LENGTH_SHORT);
                        } else {
                            isSent = false;
                            if (serviceListener != null)
                                serviceListener.serviceFailed(response.toString());
                        }
                    }

                    @Override
                    public void serviceFailed(String reason) {
                        isSent = false;
                        if (serviceListener != null)
                            serviceListener.serviceFailed(reason);
                    }
                }, url);
    }

    /**
     * Asks for confirmation, then reviews every type 1 and type 4 row of the day under the given
     * header.
     */
    private void confirmDialogToReviewAllTrackers(int position) {
        FragmentActivity activity = getActivity();
        String[] confirmDialogParams = new String[]{
                getString(R.string.monitoring_details_patient_dialog_review_all_trackers_title),
                getString(R.string.monitoring_details_patient_dialog_review_all_trackers_desc),
                getString(R.string.monitoring_details_patient_dialog_review_all_trackers_cancel),
                getString(R.string.monitoring_details_patient_dialog_review_all_trackers_ok)
        };

        int[] confirmDialogColors = new int[]{
                AppUtils.getColorFromRes(activity, R.color.app_label_color),
                AppUtils.getColorFromRes(activity, R.color.app_label_color_secondary),
                AppUtils.getColorFromRes(activity, R.color.app_dialog_label_color),
                AppUtils.getColorFromRes(activity, R.color.app_dialog_label_color)
        };

        ConfirmDialog clearHistoryDialog = new ConfirmDialog(activity, confirmDialogParams, confirmDialogColors,
                new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void negativeClicked() {
                    }

                    @Override
                    public void positiveClicked() {
                        reviewTrackerEntriesOfDay(position);
                    }
                });
        Window window = clearHistoryDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        clearHistoryDialog.show();
    }

    /**
     * The note's date is the recorded time of the first reviewable row of the day. When the day
     * has no type 1 or type 4 rows, the current time in milliseconds is used instead. The local
     * trackers here is the day's list and hides the field of the same name.
     */
    private void showReviewNoteDialog(int position) {

        List<TrackerBase> trackers = getTrackersForTheDay(position);

        MonitoringReviewDialog writeNoteDialog = new MonitoringReviewDialog((BaseActivity) getActivity(), new MonitoringReviewDialog.OnSaveListener() {
            @Override
            public void saveClicked(String noteString) {
                AppUtils.hideKeyboard(getActivity());

                String createdAt = trackers == null || trackers.isEmpty() ? AppUtils.currentTimeMillisString() : trackers.get(0).getEntry().getPersonalHealthRecordItemEntry().getRecordedTime();
                addDayNote(noteString, createdAt);
            }
        });
        // The note text is limited to 3000 characters.
        writeNoteDialog.setMaxCharacters(3000);
        writeNoteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        writeNoteDialog.show();
        AppUtils.toggleKeyboard(getActivity());
    }


    /**
     * Reviews several entries by posting their ids as form pairs to the second review endpoint.
     * The ids are joined with a comma after each one, so ids a and b give "a,b,".
     */
    private void reviewTrackerEntriesForPatient(List<TrackerBase> trkrs, final TrackerService.ServiceListener serviceListener) {
        isSent = true;
        INFO_PLEASE_WAIT = getString(R.string.monitoring_details_patient_reviewing_trackers);
        String entryIds = "";

        for (TrackerBase t : trkrs) {
            entryIds += t.getEntry().getId() + ",";
        }

        String[] keys = new String[]{
                "patientUserId",
                "patientId",
                "packageId",
                "entryIds",
                "organisationId",
                "token",
                "timezoneOffset",
                "tz"
        };

        String[] values = new String[]{
                patient.getProfileInfo().getUser().getId(),
                patient.getProfileInfo().getId(),
                mPackage.getId(),
                entryIds,
                SessionHelper.getOrganisationId(getActivity()),
                SessionHelper.getToken(getActivity()),
                AppUtils.getUtcOffsetLabel(),
                AppUtils.getTimezoneId()
        };


        MonitoringService.getInstance().reviewTrackerEntriesForPatient((BaseActivity) getActivity(), keys, values, new MonitoringService.ServiceListener<ResponseModel>() {
                    @Override
                    public void serviceSuccess(ResponseModel response) {
                        if (response.getStatus()) {
                            limitExceeded = false;
                            lowerLimit = 0;
                            // The caller's listener runs before the reload, so the local rows are
                            // marked reviewed first. The reload keeps the current upperLimit.
                            if (serviceListener != null) serviceListener.serviceSuccess(response);
                            getTrackerEntriesOfPatient(false);
                            AppUtils.showToast(getActivity(), getString(R.string.monitoring_details_patient_succ_reviewing_trackers), Toast.LENGTH_SHORT);
                        } else {
                            isSent = false;
                            serviceListener.serviceFailed(response.toString());
                        }
                    }

                    @Override
                    public void serviceFailed(String reason) {
                        isSent = false;
                        if (serviceListener != null) serviceListener.serviceFailed(reason);
                    }
                }, ServerUrls.reviewTrackerEntriesUrlV2

        );
    }


    /**
     * Shows the wait text while the data loads, then reapplies the saved filter with resume true,
     * so that Date Range also reloads on return to the screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        lstRecyclerView.setInfoText(R.string.monitoring_Please_wait_while_the_health_tracker_data, R.string.monitoring_detail_patient_log_empty_text_2, R.string.monitoring_detail_patient_log_empty_text_2_emt);
        dateRangeDrp.setText(SessionHelper.getSavedDateFilter(getContext()));
        setDateFilterBaseVisibility(SessionHelper.getSavedDateFilter(getContext()), true);
    }

    /**
     * Posts a note together with the comma-joined entry ids to the day-note-for-patient endpoint.
     * On success it fully resets paging, including upperLimit, and reloads with a loader. It sets
     * isSent but does not set the wait message.
     */
    private void reviewTrackers(List<TrackerBase> trkrs, String noteString, String createdAt) {
        isSent = true;

        String entryIds = "";

        for (TrackerBase t : trkrs) {
            entryIds += t.getEntry().getId() + ",";
        }

        String[] keys = new String[]{
                "date",
                "patientUserId",
                "patientId",
                "packageId",
                "note",
                "entryIds",
                "organisationId",
                "token",
                "timezoneOffset",
                "tz"
        };

        String[] values = new String[]{
                createdAt,
                patient.getProfileInfo().getUser().getId(),
                patient.getProfileInfo().getId(),
                mPackage.getId(),
                noteString,
                entryIds,
                SessionHelper.getOrganisationId(getActivity()),
                SessionHelper.getToken(getActivity()),
                AppUtils.getUtcOffsetLabel(),
                AppUtils.getTimezoneId()
        };

        MonitoringService.getInstance().addDayNoteForPatient(
                (BaseActivity) getActivity(),
                keys,
                values,
                new MonitoringService.ServiceListener<ResponseModel>() {
                    @Override
                    public void serviceFailed(String reason) {
                        isSent = false;
                    }

                    @Override
                    public void serviceSuccess(ResponseModel obj) {
                        if (obj.getStatus()) {
                            limitExceeded = false;
                            lowerLimit = 0;
                            upperLimit = 24;
                            getTrackerEntriesOfPatient(true);
                        } else {
                            isSent = false;
                        }
                    }
                }, ServerUrls.addDayNoteForPatientUrl
        );
    }

    private void getEmployeeUserID() {
    }
}
