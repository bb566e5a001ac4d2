package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.addEcgTrackerEntry;

import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_add.AddTrackerEntry;

/** What the ECG presenter tells its screen. */
public interface AddEcgTrackerView {
    void onAPISuccess(AddTrackerEntry entry);

    void onAPIFailure();

    void showEmptyValidationErrorForReadingTaken();

    void showValidationErrorForReadingTaken();

    void showEmptyValidationErrorForAttachments();

    void showAttachmentNotCompleteError();

    boolean isAttachmentComplete();
}
