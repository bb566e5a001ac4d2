package com.privonex.health.hp.modules.patient_health_data.patient_health_condition.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.modules.patient_health_data.model.api.MedicationModel;

import java.util.List;

import base.BaseActivity;

/**
 * The medications picked for a record (an allergy, a health condition): a row each with its name
 * and a control that takes it off the list. The list view is as tall as its rows, each
 * cellHeight of the screen's height, so that it sits in the form's scroll view. The list is the
 * caller's: it changes it and then calls refreshAdapter.
 */
public class PatientHealthConditionAddMedicationAdapter extends BaseAdapter {
    private final BaseActivity baseActivity;
    private final List<MedicationModel> medications;
    private final ListView listView;
    private final double cellHeight;

    public PatientHealthConditionAddMedicationAdapter(BaseActivity baseActivity, List<MedicationModel> medications, ListView listView, double cellHeight) {
        this.baseActivity = baseActivity;
        this.medications = medications;
        this.listView = listView;
        this.cellHeight = cellHeight;
    }

    public void refreshAdapter() {
        notifyDataSetChanged();
        int rowHeight = (int) (baseActivity.getResources().getDisplayMetrics().heightPixels * cellHeight);
        listView.getLayoutParams().height = rowHeight * medications.size();
        listView.requestLayout();
    }

    @Override
    public int getCount() {
        return medications.size();
    }

    @Override
    public Object getItem(int position) {
        return medications.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(baseActivity).inflate(R.layout.adapter_health_condition_medication_row, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txtMedicationName)).setText(medications.get(position).toString());
        convertView.findViewById(R.id.imgRemove).setOnClickListener(v -> {
            medications.remove(position);
            refreshAdapter();
        });
        return convertView;
    }
}
