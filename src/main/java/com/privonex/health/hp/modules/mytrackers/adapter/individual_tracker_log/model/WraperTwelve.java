/*
 * Binds a subtitle row in the tracker log. The constructor keeps one text view found by id.
 * setTypeTwelveView copies the model's title into it, as given, and applies the tertiary label
 * color.
 */
package com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model;

import base.BaseActivity;

import android.view.View;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.textview.SubTitleTextView;
import com.privonex.health.hp.modules.mytrackers.models.IndividualTrackerLogModel;

public class WraperTwelve {
    public SubTitleTextView textViewSubTitle;
    public WraperTwelve(View v) {
        setTextViewSubTitle((SubTitleTextView) v.findViewById(R.id.textViewSubTitle));
    }
    public SubTitleTextView getTextViewSubTitle() {
        return textViewSubTitle;
    }
    public void setTextViewSubTitle(SubTitleTextView textViewSubTitle) {
        this.textViewSubTitle = textViewSubTitle;
    }


    /**
     * Writes to the holder passed in, not to this instance. A null subtitle view from a missing id
     * would throw here.
     */
    public void setTypeTwelveView(WraperTwelve wraperTwo, IndividualTrackerLogModel individualTrackerLogModel, BaseActivity activity) {
        wraperTwo.getTextViewSubTitle().setText(individualTrackerLogModel.getTitle());
        wraperTwo.getTextViewSubTitle().setTextColor(activity.getResources().getColor(R.color.app_label_color_tertiary));
    }
}
