/*
 * View holder for a date header row in the tracker log list: the constructor finds
 * textViewDateTitle once, and setValuesView writes the given string into it unchanged.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class;

import base.BaseActivity;

import android.view.View;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.models.RecyclerViewHolder;

public class WraperDateTitle extends RecyclerViewHolder {
    public MediumTextView textViewDateTitle;

    public WraperDateTitle(View v){
        super(v);
        setTextViewDateTitle((MediumTextView) v.findViewById(R.id.textViewDateTitle));
    }

    public MediumTextView getTextViewDateTitle() {
        return textViewDateTitle;
    }

    public void setTextViewDateTitle(MediumTextView textViewDateTitle) {
        this.textViewDateTitle = textViewDateTitle;
    }

    /**
     * Only the string is used; activity and isTrackerHistoryScreen do not change what is shown.
     */
    public void setValuesView(String stringDatetitle, BaseActivity activity, boolean isTrackerHistoryScreen) {
        getTextViewDateTitle().setText(stringDatetitle);
    }
}
