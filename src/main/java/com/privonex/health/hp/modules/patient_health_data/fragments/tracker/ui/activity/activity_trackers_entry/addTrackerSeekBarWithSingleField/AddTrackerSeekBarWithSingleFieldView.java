package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.addTrackerSeekBarWithSingleField;

import com.privonex.health.hp.customview.radiobutton.RadioButtonCustom;

import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.TrackableFieldModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_add.AddTrackerEntry;

/** What the slider presenter tells its screen. */
public interface AddTrackerSeekBarWithSingleFieldView {
    /** The help of the tracker (its trackable id). */
    void initHelp(String type);

    void setUpSeekBar(TrackableFieldModel field);

    void setUpRadioButtons(TrackableFieldModel field);

    void showSlider(RadioButtonCustom view, boolean useAnims);

    void onAPISuccess(AddTrackerEntry entry);

    void onAPIFailure();

    void showValidationErrorForReadingTaken();

    void showEmptyValidationErrorForReadingTaken();

    void showAttachmentNotCompleteError();

    boolean isAttachmentComplete();
}
