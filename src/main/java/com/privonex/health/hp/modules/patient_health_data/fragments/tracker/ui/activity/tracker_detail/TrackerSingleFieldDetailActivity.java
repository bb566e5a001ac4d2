package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.tracker_detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Entry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.EntryDetails;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Field;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service.TrackerService;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.TrackerLogActivity;

import app.config.ServerUrls;
import app.util.AppUtils;
import base.BaseActivity;
import permission.PermissionHelper;
import session.SessionHelper;

/**
 * One tracker entry of a patient (extra "TYPE" the tracker's name as the title, "MODEL" the entry, if any):
 * each value of the reading with its unit, when it was taken, its note and whether it has been
 * reviewed. The entry is then read again from the server (ENTRY_ID, PATIENTUSER_ID), and where the
 * server lets the user edit it the action bar's main icon opens the tracker's entry screen on it.
 */
public class TrackerSingleFieldDetailActivity extends BaseActivity {
    private static final int REQUEST_EDIT_ENTRY = 2301;
    private Entry entry;
    private boolean canEdit;

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_tracker_single_field_detail;
    }

    @Override
    public String getActivityId() {
        return "TrackerSingleFieldDetailActivity";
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getIntent().getStringExtra("TYPE"));
        entry = (Entry) getIntent().getSerializableExtra("MODEL");
        // A notification names only the entry's id: it shows once loaded
        if (entry != null && entry.getPersonalHealthRecordItemEntry() != null) show(entry);
        loadEntry();
    }

    private void show(Entry entry) {
        PersonalHealthRecordItemEntry item = entry.getPersonalHealthRecordItemEntry();
        StringBuilder values = new StringBuilder();
        if (item.getData() != null && item.getData().getFields() != null) {
            for (Field field : item.getData().getFields()) {
                if (field.getValue() == null || field.getValue().isEmpty()) continue;
                if (values.length() > 0) values.append('\n');
                values.append(field.getLabel()).append(": ").append(field.getValue());
                if (field.getUnit() != null && !field.getUnit().isEmpty()) values.append(' ').append(field.getUnit());
            }
        }
        ((TextView) findViewById(R.id.txtEntryValues)).setText(values.toString());
        ((TextView) findViewById(R.id.txtEntryTime)).setText(item.getRecordedTimeTimezone() + ", " + item.getRecordedDateTimezone());
        String note = item.getData() == null ? null : item.getData().getNote();
        TextView txtEntryNote = findViewById(R.id.txtEntryNote);
        txtEntryNote.setText(note == null ? "" : note);
        txtEntryNote.setVisibility(note == null || note.trim().isEmpty() ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.txtEntryReviewed)).setText("0".equals(entry.getViewStatus())
                ? R.string.tracker_entry_not_reviewed : R.string.tracker_entry_reviewed);
    }

    /** The entry as the server holds it now; a failure leaves the entry shown as it came. */
    private void loadEntry() {
        String url = ServerUrls.getTrackerEntryUrl + "entryId=" + getIntent().getStringExtra("ENTRY_ID")
                + "&patientUserId=" + getIntent().getStringExtra("PATIENTUSER_ID")
                + "&timezoneOffset=" + AppUtils.getUtcOffsetLabel() + "&token=" + SessionHelper.getToken(this);
        TrackerService.getInstance().getTrackerEntry(false, this, new TrackerService.ServiceListener<EntryDetails>() {
            @Override
            public void serviceSuccess(EntryDetails details) {
                if (details.getEntry() == null) return;
                entry = details.getEntry();
                show(entry);
                canEdit = details.getCanEdit() != null && details.getCanEdit()
                        && PermissionHelper.hasPermission("emp.patient_management.patient_tracker.edit");
                setActionBarIcons(R.drawable.logo_back, 0, 0, canEdit ? R.drawable.vp_edit_icon_white : 0);
            }

            @Override
            public void serviceFailed(String message) {
            }
        }, url);
    }

    /** Edits the entry on its tracker's entry screen; the patient's id comes as PATIENT_ID. */
    @Override
    public void onMenuMainButtonClick() {
        if (!canEdit) return;
        PersonalHealthRecordItemEntry item = entry.getPersonalHealthRecordItemEntry();
        startActivityForResult(TrackerLogActivity.getEntryIntent(this, item.getTrackableId(), item.getTrackerName(), item.getTrackerId(),
                getIntent().getStringExtra("PATIENT_ID"), getIntent().getStringExtra("PATIENTUSER_ID"),
                getIntent().getBooleanExtra("HAS_ATTACHMENT", false), entry), REQUEST_EDIT_ENTRY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT_ENTRY && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            loadEntry();
        }
    }
}
