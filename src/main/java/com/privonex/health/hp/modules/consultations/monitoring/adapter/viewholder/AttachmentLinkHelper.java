package com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder;

import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.modules.patient_health_data.model.api.AttachmentModel;

/** Builds an attachment's download address from the entry's prefix and the attachment's id. */
public class AttachmentLinkHelper {

    /** Appends the prefix (ending in "attachmentId=") and the attachment's id, and sets that as the model's download address. */
    public static void appendAttachmentLink(StringBuilder link, String prefix, AttachmentModel attachmentModel, AttachImageModel model) {
        link.append(prefix).append(attachmentModel.getId());
        model.setDownloadURL(link.toString());
    }
}
