package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry;

import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;
import com.privonex.health.hp.modules.patient_health_data.model.api.AttachmentModel;

/** Fills the model of a saved entry's attachment (see AttachImageBuilder). */
public final class AttachmentEntryHelper {

    private AttachmentEntryHelper() {
    }

    public static AttachImageModel prepare(AttachmentModel attachment, AttachImageModel model, String type, boolean isTempImage,
                                           PersonalHealthRecordItemEntry entry) {
        return AttachImageBuilder.build(attachment, model, type, isTempImage, entry);
    }
}
