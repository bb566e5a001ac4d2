/*
 * Binds a tracker-log row that shows only the attachment thumbnails of an entry, after the base
 * binding runs. The thumbnail list and its adapter are created once in the constructor. Each bind
 * clears the list, refills it from the entry's attachments and refreshes the adapter.
 */
package com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder;

import base.BaseActivity;

import android.view.View;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.listview.HorizontalListView;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.TrackerBase;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;
import com.privonex.health.hp.modules.patient_health_data.model.api.AttachmentModel;

import app.config.ServerUrls;
import session.SessionHelper;
import adapter.AttachImageAdapter;

import java.util.ArrayList;

public class MonitoringAttachmentsOnlyTrackerLogViewHolder extends MonitoringTrackerLogBaseViewHolder {
    private HorizontalListView horizontalImageListView;

    private ArrayList<AttachImageModel> attachImageModels;
    private AttachImageAdapter attachImageAdapter;

    /**
     * Connects the horizontal list to an adapter over attachImageModels. Later binds change this
     * list in place.
     */
    public MonitoringAttachmentsOnlyTrackerLogViewHolder(View itemView, BaseActivity activity) {
        super(itemView);
        horizontalImageListView = (HorizontalListView) itemView.findViewById(R.id.horizontalImageListView);
        attachImageModels = new ArrayList<>();
        attachImageAdapter = new AttachImageAdapter(activity, horizontalImageListView, attachImageModels);
        horizontalImageListView.setAdapter(attachImageAdapter);
    }

    public AttachImageAdapter getAttachImageAdapter() {
        return attachImageAdapter;
    }

    public ArrayList<AttachImageModel> getAttachImageModels() {
        return attachImageModels;
    }

    public HorizontalListView getHorizontalImageListView() {
        return horizontalImageListView;
    }


    @Override
    public void setValuesView(TrackerBase base, BaseActivity activity) {
        if (base != null && base.getEntry() != null) {
            PersonalHealthRecordItemEntry personalHealthRecordItemEntry = base.getEntry().getPersonalHealthRecordItemEntry();

            super.setValuesView(base, activity);

            if (personalHealthRecordItemEntry != null) {

                // Cleared on every bind so a recycled row drops the thumbnails of the previous
                // entry.
                attachImageModels.clear();

                // Shared URL prefix for this entry. It carries the session token and entry id and
                // ends with an empty attachmentId parameter.
                String attachmentLink = ServerUrls.phrItemEntryAttachmentUrl + "&token=" + SessionHelper.getToken(activity) +
                        "&phrItemEntryId=" + personalHealthRecordItemEntry.getId() + "&attachmentId=";

                if (personalHealthRecordItemEntry.getAttachments() != null && !personalHealthRecordItemEntry.getAttachments().isEmpty()) {
                    for (AttachmentModel attachmentModel : personalHealthRecordItemEntry.getAttachments()) {
                        AttachImageModel model = new AttachImageModel();
                        model.setAttachmentId(attachmentModel.getId());
                        model.setImageFilePath(attachmentModel.getTitle());
                        model.setTYPE("ON_BUBBLE");
                        model.setImageIconWidth(40);
                        model.setIsTempImage(false);
                        model.setQuestionContentId(personalHealthRecordItemEntry.getId());
                        // AttachmentLinkHelper receives a fresh StringBuilder, the shared prefix,
                        // the attachment and the model for each attachment, and sets the model's
                        // link.
                        AttachmentLinkHelper.appendAttachmentLink(
                                new StringBuilder(),
                                attachmentLink,
                                attachmentModel,
                                model
                        );
                        attachImageModels.add(model);
                    }
                }
                // The refresh also runs when there are no attachments, so the emptied list reaches
                // the adapter and old thumbnails disappear.
                attachImageAdapter.refresh();

            }
        }
    }
}
