package com.privonex.health.hp.modules.home_fragments.patients.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.modules.home_fragments.patients.model.patient_category.Category;

import java.util.ArrayList;

/**
 * The patient filter's category rows, one check box each; a tap selects or deselects the category.
 * Each row is singleCellHeight of the screen height tall, as the filter screen sizes the list.
 */
public class PatientFilterAdapter extends BaseAdapter {

    private final Activity activity;
    private final ArrayList<Category> patientFilterModels;
    private final ListView listView;
    private final double singleCellHeight;

    public PatientFilterAdapter(Activity activity, ArrayList<Category> patientFilterModels, ListView listView,
                                double singleCellHeight) {
        this.activity = activity;
        this.patientFilterModels = patientFilterModels;
        this.listView = listView;
        this.singleCellHeight = singleCellHeight;
    }

    public ArrayList<Category> getPatientFilterModels() {
        return patientFilterModels;
    }

    public void refreshAdapter() {
        notifyDataSetChanged();
        listView.requestLayout();
    }

    @Override
    public int getCount() {
        return patientFilterModels.size();
    }

    @Override
    public Object getItem(int position) {
        return patientFilterModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckBox row = (CheckBox) (convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.vp_adapter_patient_filter_category_row, parent, false));
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (singleCellHeight * metrics.heightPixels)));
        final Category category = patientFilterModels.get(position);
        row.setOnCheckedChangeListener(null);
        row.setText(category.getName());
        row.setChecked(category.isSelected());
        row.setOnCheckedChangeListener((button, checked) -> category.setIsSelected(checked));
        return row;
    }
}
