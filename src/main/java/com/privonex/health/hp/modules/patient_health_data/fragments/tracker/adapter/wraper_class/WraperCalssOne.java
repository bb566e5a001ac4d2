/*
 * Binds a generic tracker log row: the base class fills the common fields, then this class wires
 * an attachment button that opens a gallery and sets a reading text. setValuesView rebuilds
 * attachmentsArrayList through getAttachmentList before wiring the button. It then writes the
 * reading through TrackerUtils with a unit looked up from the tracker name. The click listener
 * reads the shared list when tapped, so it sees whatever the latest bind stored.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class;

import base.BaseActivity;

import android.view.View;
import android.widget.LinearLayout;

import app.util.AppUtils;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.textview.MediumTextViewTertiary;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.Attachments;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.TrackerBase;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;
import com.privonex.health.hp.modules.patient_health_data.model.api.AttachmentModel;

import java.util.ArrayList;

public class WraperCalssOne extends WrapperTrackerEntries {
    private MediumTextViewTertiary textViewReading;
    /**
     * Public and kept across binds; getAttachmentList clears it only when the entry has at least
     * one attachment.
     */
    public ArrayList<Attachments> attachmentsArrayList =  new ArrayList<>();
    private LinearLayout imageViewAttach;

    public WraperCalssOne(View view) {
        super(view);
        textViewReading = (MediumTextViewTertiary) view.findViewById(R.id.textViewReading);
        imageViewAttach = (LinearLayout) view.findViewById(R.id.imageViewAttach);
    }

    /**
     * Converts each AttachmentModel into an Attachments gallery item whose URL is built from the
     * tracker link, entry id and attachment id with the "TRACKER" type. setValuesView calls this
     * only after checking that attachments are non-null and non-empty, so on that path the clear
     * always runs before refilling.
     */
    private void getAttachmentList(BaseActivity activity,  final PersonalHealthRecordItemEntry entry){
        if (entry.getAttachments() != null) {
            if (!entry.getAttachments().isEmpty()) {
                attachmentsArrayList.clear();
                for (AttachmentModel attachmentModel : entry.getAttachments()) {
                    final AttachImageModel attachImageModel = new AttachImageModel();
                    attachImageModel.setAttachmentId(attachmentModel.getId());
                    attachImageModel.setImageFilePath(attachmentModel.getTitle());
                    attachImageModel.setTYPE("ON_BUBBLE");
                    attachImageModel.setImageIconWidth(40);
                    attachImageModel.setIsTempImage(false);
                    attachImageModel.setQuestionContentId(entry.getId());
                    attachImageModel.setDownloadURL(attachmentModel.getLink());

                    System.out.println(attachmentModel.getTrackerLink()+"090908");

                    //for global use id to open attachment
                    final Attachments attachments = new Attachments();
                    attachments.setId(attachmentModel.getId());
                    attachments.setTitle(attachmentModel.getTitle());
                    attachments.setUrl(AppUtils.buildAttachmentUrl(activity, attachmentModel.getTrackerLink(), entry.getId(), attachmentModel.getId(), "TRACKER"));
                    attachmentsArrayList.add(attachments);
                }
            }
        }
    }

    /**
     * The unit comes from three steps: tracker name to trackable id, that id to the tracker's
     * field unit, then AppUtils.translateWeightUnit. TrackerUtils writes the reading into
     * textViewReading and also receives the tracker image view and a false flag.
     */
    private void  setValueText(PersonalHealthRecordItemEntry personalHealthRecordItemEntry, BaseActivity activity){
        TrackerUtils.setTrackerDataInfo(activity,personalHealthRecordItemEntry, getTextViewReading(),AppUtils.translateWeightUnit(TrackerUtils.getTrackerUnitForField(activity, TrackerUtils.getTrackableIdFromName(personalHealthRecordItemEntry.getTrackerName())), activity),getImageViewTrackerImage(),false);
    }


    public LinearLayout getImageViewAttach() {
        return imageViewAttach;
    }

    public MediumTextViewTertiary getTextViewReading() {
        return textViewReading;
    }


    @Override
    public void setValuesView(TrackerBase base, BaseActivity activity) {
        super.setValuesView(base, activity);
        // Guards the whole chain from base to the record entry before reading it.
        if(base != null && base.getEntry() != null && base.getEntry().getPersonalHealthRecordItemEntry() != null){
            final PersonalHealthRecordItemEntry entry = base.getEntry().getPersonalHealthRecordItemEntry();
            if(entry.getAttachments() != null && !entry.getAttachments().isEmpty()){
                getAttachmentList(activity,entry);
                // Set on every bind with attachments, so it captures the current entry's tracker
                // name. It reads attachmentsArrayList at tap time, not when the listener is set.
                getImageViewAttach().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppUtils.openGallery(activity, attachmentsArrayList, entry.getTrackerName());
                    }
                });
                getImageViewAttach().setVisibility(View.VISIBLE);
            }else {
                // Rows without attachments hide the button, so a listener left from an earlier
                // bind cannot be tapped.
                getImageViewAttach().setVisibility(View.GONE);
            }
            // The reading text is set whether or not the entry has attachments.
            setValueText(entry, activity);
        }
    }
}
