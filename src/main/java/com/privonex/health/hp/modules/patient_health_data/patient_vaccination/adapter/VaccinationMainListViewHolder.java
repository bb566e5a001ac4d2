/*
 * Holds the three text views of one vaccination row, looked up once, and fills them from a
 * Vaccination record on each bind. A null or blank value shows the localized "not specified" text
 * instead.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_vaccination.adapter;

import android.view.View;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.modules.patient_health_data.model.api.Vaccination;

import app.util.AppUtils;

public class VaccinationMainListViewHolder {
    private MediumTextView txtHeading;
    private MediumTextViewSecondary txtSubHeading1;
    private MediumTextViewSecondary txtSubHeading2;
    private String NOT_SPECIFIED;

    public VaccinationMainListViewHolder(View convertView){
        txtHeading = (MediumTextView) convertView.findViewById(R.id.txtHeading);
        txtSubHeading1= (MediumTextViewSecondary) convertView.findViewById(R.id.txtSubHeading1);
        txtSubHeading2= (MediumTextViewSecondary) convertView.findViewById(R.id.txtSubHeading2);
        // Read once when the holder is built, so binds do not go back to the resources.
        NOT_SPECIFIED = convertView.getContext().getResources().getString(R.string.vp_default_empty_text_not_specified);
    }

    public void bindViewHolder(Vaccination vaccination){
        // Blank means empty after trimming, so "  " shows the placeholder. A non-blank value is
        // shown untrimmed, so " Polio" keeps its leading space.
        txtHeading.setText(vaccination.getDiseaseName() == null || vaccination.getDiseaseName().trim().isEmpty() ? NOT_SPECIFIED : vaccination.getDiseaseName());
        // Only null or blank dates are caught here. Parsing any other text with the two patterns,
        // and what happens if that fails, is left to AppUtils.reformatDate.
        txtSubHeading1.setText(vaccination.getVaccinatedDate() == null || vaccination.getVaccinatedDate().trim().isEmpty() ?
                NOT_SPECIFIED : AppUtils.reformatDate(vaccination.getVaccinatedDate(),"dd MMM yyyy","dd/MM/yyyy"));
        if(vaccination.getName() == null || vaccination.getName().trim().isEmpty()){
            txtSubHeading2.setText(NOT_SPECIFIED);
        }
        else{
            txtSubHeading2.setText(vaccination.getName());
        }
    }

    /**
     * The getters expose the bound views so a caller can style or read them beyond what
     * bindViewHolder sets.
     */
    public MediumTextView getTxtHeading() {
        return txtHeading;
    }

    public MediumTextViewSecondary getTxtSubHeading1() {
        return txtSubHeading1;
    }

    public MediumTextViewSecondary getTxtSubHeading2() {
        return txtSubHeading2;
    }
}
