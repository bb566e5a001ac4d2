/*
 * Holds the icon, the label and the icon container of one medicine-form row. They are looked up
 * once from the inflated row view so the adapter can reuse them when the row is recycled.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_medication.adapter.form_of_medicine_list.wraperclass;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;

public class FormOfMEdicine {

    public RelativeLayout formIconBase;

    public ImageView imageViewFormIcon;
    public MediumTextViewSecondary textViewFormLabel;

    /**
     * A lookup yields null if the inflated layout has no view with that id. A view of another type
     * makes the cast throw.
     */
    public FormOfMEdicine(View view) {
        setImageViewFormIcon((ImageView) view.findViewById(R.id.imageViewFormIcon));
        setTextViewFormLabel((MediumTextViewSecondary) view.findViewById(R.id.textViewFormLabel));
        setFormIconBase((RelativeLayout) view.findViewById(R.id.formIconBase));
    }

    public RelativeLayout getFormIconBase() {
        return formIconBase;
    }

    public ImageView getImageViewFormIcon() {
        return imageViewFormIcon;
    }

    public MediumTextViewSecondary getTextViewFormLabel() {
        return textViewFormLabel;
    }

    public void setFormIconBase(RelativeLayout formIconBase) {
        this.formIconBase = formIconBase;
    }

    public void setImageViewFormIcon(ImageView imageViewFormIcon) {
        this.imageViewFormIcon = imageViewFormIcon;
    }

    public void setTextViewFormLabel(MediumTextViewSecondary textViewFormLabel) {
        this.textViewFormLabel = textViewFormLabel;
    }


}
