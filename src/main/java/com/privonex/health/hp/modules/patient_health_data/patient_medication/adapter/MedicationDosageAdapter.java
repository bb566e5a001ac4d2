package com.privonex.health.hp.modules.patient_health_data.patient_medication.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.modules.patient_health_data.patient_medication.models.MedicationDosageModel;

import java.util.List;

import base.BaseActivity;

/**
 * The dosage rows of a medication: how much ("1 Tablet(s)"), when, and how it is taken, with the
 * picture of the medicine's form when showImage is set. The list is the caller's: it refills it
 * and then calls notifyDataSetChanged.
 */
public class MedicationDosageAdapter extends BaseAdapter {
    private final BaseActivity baseActivity;
    private final List<MedicationDosageModel> medicationDosageModels;
    private final boolean showImage;

    public MedicationDosageAdapter(BaseActivity baseActivity, List<MedicationDosageModel> medicationDosageModels, ListView listView, boolean showImage) {
        this.baseActivity = baseActivity;
        this.medicationDosageModels = medicationDosageModels;
        this.showImage = showImage;
    }

    @Override
    public int getCount() {
        return medicationDosageModels.size();
    }

    @Override
    public Object getItem(int position) {
        return medicationDosageModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(baseActivity).inflate(R.layout.adapter_medication_dosage_row, parent, false);
        }
        MedicationDosageModel model = medicationDosageModels.get(position);
        ImageView imageViewDosage = convertView.findViewById(R.id.imageViewDosage);
        imageViewDosage.setVisibility(showImage && model.getImageResId() != 0 ? View.VISIBLE : View.GONE);
        if (model.getImageResId() != 0) imageViewDosage.setImageResource(model.getImageResId());
        StringBuilder text = new StringBuilder(model.getDosageQuantityInput() == null ? "" : model.getDosageQuantityInput());
        if (model.getDosageQuantityDrop() != null && !model.getDosageQuantityDrop().isEmpty()) {
            text.append(' ').append(model.getDosageQuantityDrop());
        }
        if (model.getDosageTime() != null && !model.getDosageTime().trim().isEmpty()) {
            text.append(", ").append(model.getDosageTime().trim());
        }
        if (model.getDosageTaken() != null && !model.getDosageTaken().trim().isEmpty()) {
            text.append(" (").append(model.getDosageTaken().trim()).append(')');
        }
        ((TextView) convertView.findViewById(R.id.textViewDosage)).setText(text);
        return convertView;
    }
}
