package com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.modules.patient_health_data.model.api.AttachmentModel;

/** Inflates a list row's layout for its parent list, not yet attached to it. */
public class ViewInflater {

    /** root: where the row is attached; null leaves that to the list. */
    public static View inflate(ViewGroup parent, int layout, ViewGroup root) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root == null ? parent : root, root != null);
    }

    /**
     * Points the attachment's model at its download address: the prefix (which ends with
     * "attachmentId=") and the attachment's id. built is the model as AttachImageBuilder filled it.
     */
    public static void bindAttachment(AttachImageModel built, String urlPrefix, AttachmentModel attachment, AttachImageModel model) {
        model.setDownloadURL(urlPrefix + attachment.getId());
    }

    public static void applyAttachmentUrl(AttachImageModel built, String urlPrefix, AttachmentModel attachment, AttachImageModel model) {
        bindAttachment(built, urlPrefix, attachment, model);
    }

    public static void setAttachmentUrl(AttachImageModel built, String urlPrefix, AttachmentModel attachment, AttachImageModel model) {
        bindAttachment(built, urlPrefix, attachment, model);
    }

    public static void setDownloadUrl(AttachImageModel built, String urlPrefix, AttachmentModel attachment, AttachImageModel model) {
        bindAttachment(built, urlPrefix, attachment, model);
    }

    public static void inflate(AttachImageModel built, String urlPrefix, AttachmentModel attachment, AttachImageModel model) {
        bindAttachment(built, urlPrefix, attachment, model);
    }
}
