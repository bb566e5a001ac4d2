/*
 * Binds a posted-note row in the tracker log: one view holds the note text in bold and another
 * says who posted it and when. Both views are found by id in the constructor. setTypeTwoView fills
 * them from the model on each bind.
 */
package com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model;

import base.BaseActivity;

import android.graphics.Typeface;
import android.view.View;

import app.util.AppUtils;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.modules.mytrackers.models.IndividualTrackerLogModel;

public class WraperTwo {
    public SmallTextView textViewData, textViewTime;

    public WraperTwo(View v) {
        setTextViewData((SmallTextView) v.findViewById(R.id.textViewData));
        setTextViewTime((SmallTextView) v.findViewById(R.id.textViewTime));
    }

    public SmallTextView getTextViewData() {
        return textViewData;
    }

    public SmallTextView getTextViewTime() {
        return textViewTime;
    }

    public void setTextViewData(SmallTextView textViewData) {
        this.textViewData = textViewData;
    }

    public void setTextViewTime(SmallTextView textViewTime) {
        this.textViewTime = textViewTime;
    }

    public void setTypeTwoView(WraperTwo wraperTwo, IndividualTrackerLogModel individualTrackerLogModel, BaseActivity activity) {
        wraperTwo.getTextViewData().setText(individualTrackerLogModel.getData());
        wraperTwo.getTextViewData().setTypeface(Typeface.DEFAULT_BOLD);
        // The same dateCreated string is reformatted twice, once with "hh:mm a" for the time and
        // once with "dd MMM yyyy" for the day. The result reads like "Posted by <creator> at 09:05
        // AM on <dd MMM yyyy>". A null creator name shows as the word "null" through string
        // concatenation.
        wraperTwo.getTextViewTime().setText("Posted by " + individualTrackerLogModel.getCreatorName() + " at " + AppUtils.reformatDateString(individualTrackerLogModel.getDateCreated(), "hh:mm a") + " on " + AppUtils.reformatDateString(individualTrackerLogModel.getDateCreated(), "dd MMM yyyy"));
    }
}
