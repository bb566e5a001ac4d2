/*
 * Holds the heading and subheading views of one social-history row, so the adapter looks them up
 * once per inflated row. On each bind it writes the pair's name to the heading and its value to
 * the subheading.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_social_history.adapter;

import android.view.View;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.modules.patient_health_data.patient_social_history.model.NameValuePair;

public class SocialHistoryMainListViewHolder {
    private MediumTextView txtHeading;
    private MediumTextViewSecondary txtSubHeading;


    public SocialHistoryMainListViewHolder(View convertView) {
        // The casts require the row layout to declare these ids with these view types.
        txtHeading = (MediumTextView) convertView.findViewById(R.id.txtHeading);
        txtSubHeading = (MediumTextViewSecondary) convertView.findViewById(R.id.txtSubHeading);

    }

    /**
     * The pair must be non-null, because its name and value are read with no check.
     */
    public void bindViewHolder(NameValuePair socialHistory) {
        txtHeading.setText(socialHistory.getName());
        txtSubHeading.setText(socialHistory.getValue());
    }

    public MediumTextView getTxtHeading() {
        return txtHeading;
    }

    public MediumTextViewSecondary getTxtSubHeading() {
        return txtSubHeading;
    }
}
