/*
 * Shows the patient's medications as a pick list on the consultation-log screen, each row with a
 * dosage-form icon and a title made from the medication's name and strength text. When the host is
 * AddLogConsultationActivity, each bind asks the activity whether the medication is already added.
 * Rows already added are drawn in a faded color and get no click handler. Other rows get a handler
 * that passes the medication back to the activity. Dosage icons come from a string-array resource
 * of comma-separated entries, and every view holder is given the same loaded fade-in Animation
 * instance.
 */
package com.privonex.health.hp.modules.log_consultations.adapter;

import base.BaseActivity;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder.ViewInflater;
import com.privonex.health.hp.modules.consultations.monitoring.ui.ConsultationTextUtils;
import com.privonex.health.hp.modules.log_consultations.adapter.wraper_class.AddLogConsultationMedicationSelectionViewHolder;
import com.privonex.health.hp.modules.log_consultations.ui.AddLogConsultationActivity;
import com.privonex.health.hp.modules.patient_health_data.model.api.MedicationModel;

import java.util.List;

public class AddLogConsultationMedicationSelectionAdapter extends RecyclerView.Adapter<AddLogConsultationMedicationSelectionViewHolder> {
    private List<MedicationModel> medicationList;
    private BaseActivity baseActivity;
    /**
     * Each entry is split on commas: the second field is compared with a dosage form, and the
     * third and fourth fields are drawable names.
     */
    private String[] DOSAGE_TYPE;
    /**
     * Used both as the icon color filter and as the title text color for rows whose medication is
     * already added.
     */
    private int disabledColor;
    private Animation appearingAnimation;


    @Override
    public AddLogConsultationMedicationSelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View vw = ViewInflater.inflate(parent, R.layout.vp_adapter_consultation_log_medication_selection, null);
        return new AddLogConsultationMedicationSelectionViewHolder(vw, appearingAnimation);
    }

    public AddLogConsultationMedicationSelectionAdapter(BaseActivity baseActivity, List<MedicationModel> medicationList) {
        this.medicationList = medicationList;
        this.baseActivity = baseActivity;
        this.DOSAGE_TYPE = baseActivity.getResources().getStringArray(R.array.dosage_for_type);
        this.disabledColor = AppUtils.getColorFromRes(baseActivity, R.color.app_faded_label_color);
        this.appearingAnimation = AnimationUtils.loadAnimation(baseActivity,
                R.anim.vp_consultation_log_medication_selection_fade_in);
    }

    /**
     * Scans every entry without stopping, so the last entry whose second field matches (ignoring
     * case) wins. Returns 0 when nothing matches. A matching entry with fewer than four fields, or
     * any entry with fewer than two, throws ArrayIndexOutOfBoundsException.
     */
    private int getDosageFromResId(String dosageFor, int i) {
        int resId = 0;
        for (String str : DOSAGE_TYPE) {
            String[] types = str.split(",");
            if (types[1].equalsIgnoreCase(dosageFor)) {
                // With i equal to 0, the third field is used, otherwise the fourth; the only
                // caller passes 0.
                resId = AppUtils.getDrawableId(i == 0 ? types[2] : types[3], baseActivity);
            }
        }
        return resId;
    }

    @Override
    public int getItemCount() {
        return this.medicationList.size();
    }

    @Override
    public void onBindViewHolder(AddLogConsultationMedicationSelectionViewHolder holder, int position) {
        final MedicationModel medication = medicationList.get(position);
        // Stays true when the host is any other activity, so such rows are always drawn faded and
        // no listener is set for them.
        boolean isChecked = true;
        if (baseActivity instanceof AddLogConsultationActivity) {
            // When this is true, the listener below stays null and the row is drawn as already
            // added.
            boolean disallowDuplicate = ((AddLogConsultationActivity) baseActivity).isMedicationAdded(medication);
            View.OnClickListener onClickListener = null;
            if (!disallowDuplicate) {
                onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (baseActivity instanceof AddLogConsultationActivity) {
                            ((AddLogConsultationActivity) baseActivity).addExitingMedicationToPrescription(medication);
                        }
                    }
                };
                isChecked = false;
            }
            // Called on every bind in this branch, with null for added medications, so the holder
            // gets this row's listener and not one chosen for an earlier position.
            holder.setOnClickListener(onClickListener);
        }

        setValuesToViewHolder(holder, medication, isChecked);

    }

    private void setValuesToViewHolder(final AddLogConsultationMedicationSelectionViewHolder holder, final MedicationModel medication, boolean isChecked) {
        // A null or blank dosage form sets resource 0, which clears the icon left over from a
        // recycled row.
        if (medication.getDosageForm() != null && !medication.getDosageForm().trim().isEmpty()) {
            holder.getImgIcon().setImageResource(getDosageFromResId(medication.getDosageForm(), 0));
        } else {
            holder.getImgIcon().setImageResource(0);
        }

        String medicationName = "";
        if (medication.getName() != null && !medication.getName().trim().isEmpty()) {
            medicationName = medication.getName().trim();

            if (medication.getDosageStrength() != null) {
                // Strength text is added only when this splits into exactly two parts with a
                // non-blank first part: "500,mg" qualifies, while "500" or ",mg" does not. What
                // gets appended is getMedStr, not this field.
                String[] strengthMed = medication.getDosageStrength().split(",");
                if (strengthMed.length == 2 && !strengthMed[0].trim().isEmpty() && medication.getMedStr() != null && !medication.getMedStr().trim().isEmpty()) {
                    medicationName = ConsultationTextUtils.joinWithSeparator(medicationName, " ").append(medication.getMedStr().trim()).toString();
                }
            }
        }
        holder.getLblTitle().setText(medicationName);

        // Color 0 is fully transparent, so the else branch removes the visible tint before
        // restoring the normal label color.
        if (isChecked) {
            holder.getImgIcon().setColorFilter(disabledColor);
            holder.getLblTitle().setTextColor(disabledColor);
        } else {
            holder.getImgIcon().setColorFilter(0);
            holder.getLblTitle().setTextColor(AppUtils.getColorFromRes(baseActivity, R.color.app_small_label_color));
        }


    }
}
