package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry;

import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;
import com.privonex.health.hp.modules.patient_health_data.model.api.AttachmentModel;

/** Fills the model of a saved entry's attachment for the upload view of an entry screen. */
public final class AttachImageBuilder {

    private AttachImageBuilder() {
    }

    /**
     * The attachment's id and title, the kind of list it shows in (type: "ON_ATTACHMENTS"),
     * whether it is a file not yet uploaded, and the entry it belongs to; returns the model.
     */
    public static AttachImageModel build(AttachmentModel attachment, AttachImageModel model, String type, boolean isTempImage,
                                         PersonalHealthRecordItemEntry entry) {
        model.setAttachmentId(attachment.getId());
        model.setImageFilePath(attachment.getTitle());
        model.setTYPE(type);
        model.setImageIconWidth(40);
        model.setIsTempImage(isTempImage);
        model.setQuestionContentId(entry.getId());
        return model;
    }

    public static AttachImageModel prepare(AttachmentModel attachment, AttachImageModel model, String type, boolean isTempImage,
                                           PersonalHealthRecordItemEntry entry) {
        return build(attachment, model, type, isTempImage, entry);
    }

    public static AttachImageModel fillAttachImage(AttachmentModel attachment, AttachImageModel model, String type, boolean isTempImage,
                                                   PersonalHealthRecordItemEntry entry) {
        return build(attachment, model, type, isTempImage, entry);
    }

    public static AttachImageModel fill(AttachmentModel attachment, AttachImageModel model, String type, boolean isTempImage,
                                        PersonalHealthRecordItemEntry entry) {
        return build(attachment, model, type, isTempImage, entry);
    }
}
