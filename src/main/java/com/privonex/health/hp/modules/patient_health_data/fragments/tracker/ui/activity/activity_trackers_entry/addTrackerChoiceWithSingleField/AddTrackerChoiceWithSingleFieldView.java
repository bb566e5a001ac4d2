package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.addTrackerChoiceWithSingleField;

import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.TrackableFieldModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_add.AddTrackerEntry;

/** What the choice presenter tells its screen: the fields to show, the errors, the answers. */
public interface AddTrackerChoiceWithSingleFieldView {
    void setUpRadioButtons(TrackableFieldModel field);

    void setUpTextField(TrackableFieldModel field);

    /** The unit code in use and the array of the units offered (0: the tracker has no unit choice). */
    void setUpUnitField(int unit, int unitArray);

    void onAPISuccess(AddTrackerEntry entry);

    void onAPIFailure();

    void showEmptyValidationErrorForReadingTaken();

    void showValidationErrorForReadingTaken();

    void showEmptyValidationErrorForForm();

    void showEmptyValidationErrorForRadioButtons();

    void showEmptyValidationErrorForValue();

    void showMinRangeValidationErrorForValue();

    void showMaxRangeValidationErrorForValue();

    void showInvalidReadingErrorForValue();

    boolean isAttachmentComplete();

    void showAttachmentNotCompleteError();

    void onUpdatingUnitSuccess(int unit);

    void onUpdatingUnitFailure(int unit);
}
