package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.tracker_detail;

import android.os.Bundle;
import android.widget.TextView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Entry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Field;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;

import base.BaseActivity;

/**
 * One tracker entry of a patient (extra "TYPE" the tracker's name as the title, "MODEL" the entry):
 * each value of the reading with its unit, and when it was taken.
 */
public class TrackerSingleFieldDetailActivity extends BaseActivity {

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
        Entry entry = (Entry) getIntent().getSerializableExtra("MODEL");
        if (entry == null || entry.getPersonalHealthRecordItemEntry() == null) {
            return;
        }
        PersonalHealthRecordItemEntry item = entry.getPersonalHealthRecordItemEntry();
        StringBuilder values = new StringBuilder();
        if (item.getData() != null && item.getData().getFields() != null) {
            for (Field field : item.getData().getFields()) {
                if (values.length() > 0) values.append('\n');
                values.append(field.getLabel()).append(": ").append(field.getValue());
                if (field.getUnit() != null && !field.getUnit().isEmpty()) values.append(' ').append(field.getUnit());
            }
        }
        ((TextView) findViewById(R.id.txtEntryValues)).setText(values.toString());
        ((TextView) findViewById(R.id.txtEntryTime)).setText(item.getRecordedTimeTimezone() + ", " + item.getRecordedDateTimezone());
    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public void onMenuMainButtonClick() {
    }

    @Override
    public void onMenuItemButtnCalick() {
    }

    @Override
    public void onSearchButtonClick(String text) {
    }

    @Override
    public void searchBackClicked() {
    }

    @Override
    public void searchInitialClicked() {
    }
}
