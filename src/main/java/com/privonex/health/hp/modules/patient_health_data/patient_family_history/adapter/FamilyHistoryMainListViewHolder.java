/*
 * Holds the heading, subheading and edit icon of one family-history row, found once when the row
 * is inflated. The adapter can then rebind a reused row with an item's key and value without
 * searching the view tree again.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_family_history.adapter;

import android.view.View;
import android.widget.ImageView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.modules.patient_health_data.patient_family_history.model.FamilyHistory;

public class FamilyHistoryMainListViewHolder {

    private MediumTextView txtHeading;
    private MediumTextViewSecondary txtSubHeading;
    private ImageView imgEdit;

    public FamilyHistoryMainListViewHolder(View v) {
        this.txtHeading = (MediumTextView) v.findViewById(R.id.txtHeading);
        this.txtSubHeading = (MediumTextViewSecondary) v.findViewById(R.id.txtSubHeading);
        this.imgEdit = (ImageView) v.findViewById(R.id.imgEdit);
    }

    /**
     * Sets both texts on every bind, so a reused row never keeps the text of the item it showed
     * before.
     */
    public void bindViewHolder(FamilyHistory familyHistory) {
        this.txtHeading.setText(familyHistory.getKey());
        this.txtSubHeading.setText(familyHistory.getValue());
    }

    public ImageView getImgEdit() {
        return imgEdit;
    }

    public MediumTextView getTxtHeading() {
        return txtHeading;
    }

    public MediumTextViewSecondary getTxtSubHeading() {
        return txtSubHeading;
    }

}
