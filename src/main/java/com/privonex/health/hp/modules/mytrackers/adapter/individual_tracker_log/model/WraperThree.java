/*
 * Binds a date-header row in the tracker log. The constructor keeps the one title view, and
 * setTypeThreeView writes the model's recorded date into it.
 */
package com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model;

import base.BaseActivity;

import android.view.View;

import app.util.AppUtils;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.textview.SubTitleTextView;
import com.privonex.health.hp.modules.mytrackers.models.IndividualTrackerLogModel;

public class WraperThree {
    public SubTitleTextView textViewDateTitle;

    public WraperThree(View v) {
        setTextViewDateTitle((SubTitleTextView) v.findViewById(R.id.textViewDateTitle));
    }

    public SubTitleTextView getTextViewDateTitle() {
        return textViewDateTitle;
    }

    public void setTextViewDateTitle(SubTitleTextView textViewDateTitle) {
        this.textViewDateTitle = textViewDateTitle;
    }

    public void setTypeThreeView(WraperThree wraperThree, IndividualTrackerLogModel individualTrackerLogModel, BaseActivity activity) {
        // The recorded date is reformatted with the "dd MMM yyyy" pattern: two-digit day, short
        // month name, four-digit year. The color is set on every bind along with the text.
        wraperThree.getTextViewDateTitle().setText(AppUtils.formatTimestamp(individualTrackerLogModel.getRecordedDate(), "dd MMM yyyy", null));
        wraperThree.getTextViewDateTitle().setTextColor(activity.getResources().getColor(R.color.app_label_color_tertiary));
    }
}
