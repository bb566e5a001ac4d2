/*
 * Binds one tracker-log row of an ECG reading with attachments. setValuesView runs the base
 * binding and builds an ECGModel from the entry's data fields. It then joins a heart-rate line and
 * a classification line into one coloured text and fills the thumbnail list. It also builds a
 * separate Attachments list that a tap on lytAttachments opens in a gallery. The thumbnail list
 * and its adapter are created once in the constructor and reused on every bind, so each bind
 * clears the list first.
 */
package com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder;

import base.BaseActivity;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.listview.HorizontalListView;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.modules.mytrackers.models.ECGModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.Attachments;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.TrackerBase;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;
import com.privonex.health.hp.modules.patient_health_data.model.api.AttachmentModel;

import app.config.ServerUrls;
import app.util.AppUtils;
import session.SessionHelper;
import adapter.AttachImageAdapter;

import java.util.ArrayList;

public class MonitoringAttachmentsECGTrackerLogViewHolder extends MonitoringTrackerLogBaseViewHolder {
    private HorizontalListView horizontalImageListView;
    private SmallTextView textViewTitle;
    private RelativeLayout layoutOne;
    private LinearLayout lytAttachments;
    /**
     * Backing list for attachImageAdapter. This same instance is passed to the adapter in the
     * constructor and refilled on every bind.
     */
    private ArrayList<AttachImageModel> attachImageModels;
    private AttachImageAdapter attachImageAdapter;

    /**
     * Looks up the row's views once and connects the horizontal list to an adapter over
     * attachImageModels.
     */
    public MonitoringAttachmentsECGTrackerLogViewHolder(View itemView, BaseActivity activity) {
        super(itemView);
        horizontalImageListView = (HorizontalListView) itemView.findViewById(R.id.horizontalImageListView);
        textViewTitle = (SmallTextView) itemView.findViewById(R.id.textViewTitle);
        layoutOne = (RelativeLayout) itemView.findViewById(R.id.layoutOne);
        lytAttachments = (LinearLayout) itemView.findViewById(R.id.lytAttachments);
        attachImageModels = new ArrayList<>();
        attachImageAdapter = new AttachImageAdapter(activity, horizontalImageListView, attachImageModels);
        horizontalImageListView.setAdapter(attachImageAdapter);

        // Stays hidden until a bind builds some text to show.
        textViewTitle.setVisibility(View.GONE);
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
    public void setValuesView(TrackerBase data, final BaseActivity activity) {
        if (data != null && data.getEntry() != null) {
            PersonalHealthRecordItemEntry personalHealthRecordItemEntry = data.getEntry().getPersonalHealthRecordItemEntry();

            // The base binding runs for every non-null entry, even when the entry has no personal
            // health record item, before the ECG-specific parts.
            super.setValuesView(data, activity);

            if (personalHealthRecordItemEntry != null) {

                ECGModel ecgModel = new ECGModel();

                // The ECGModel comes entirely from AppUtils.buildEcgModel over the entry's field
                // list.
                ecgModel = AppUtils.buildEcgModel(personalHealthRecordItemEntry.getData().getFields());

                SpannableString spannableString = new SpannableString("");

                // A heart rate of 0 counts as absent. textViewTitle is shown whenever any
                // line is built.
                if (AppUtils.isNotNullString("" + ecgModel.getHr()) && ecgModel.getHr() != 0) {
                    // layoutOne is hidden again after the text is built, so this line only matters
                    // for the order in which the views change.
                    layoutOne.setVisibility(View.GONE);
                    textViewTitle.setVisibility(View.VISIBLE);

                    SpannableString spannableTempTitle = new SpannableString(activity.getResources().getString(R.string.heart_rate) + ": ");
                    // Label part in the small-label colour. The value part below uses the tertiary
                    // colour, so each line reads as a dim label followed by a stronger value.
                    spannableTempTitle.setSpan(new ForegroundColorSpan(AppUtils.getColorFromRes(activity, R.color.app_small_label_color)), 0, spannableTempTitle.length(), 0);

                    SpannableString spannableTempValue = new SpannableString(ecgModel.getHr()+" "+ecgModel.getHeartrate_unit());
                    spannableTempValue.setSpan(new ForegroundColorSpan(AppUtils.getColorFromRes(activity, R.color.app_label_medium_color_tertiary)), 0, spannableTempValue.length(), 0);


                    // A newline goes in only if the text built so far is non-blank. The first line
                    // therefore starts with no separator. For example, a heart rate of 72 with
                    // unit "bpm" followed by a classification gives "<heart rate label>: 72 bpm",
                    // then a newline, then "<classification label>: <classification>".
                    spannableString = new SpannableString(TextUtils.concat(spannableString,
                            spannableString.toString().trim().isEmpty() ? "" : "\n",
                            spannableTempTitle,
                            spannableTempValue));
                }

                // The classification line is added only when AppUtils.isNotNullString accepts the
                // value. It is added whether or not the heart-rate line was built.
                if (AppUtils.isNotNullString(ecgModel.getClassification())) {
                    SpannableString spannableTempTitle = new SpannableString(activity.getResources().getString(R.string.ecg_classification) + ": ");
                    spannableTempTitle.setSpan(new ForegroundColorSpan(AppUtils.getColorFromRes(activity, R.color.app_small_label_color)), 0, spannableTempTitle.length(), 0);

                    SpannableString spannableTempValue = new SpannableString(ecgModel.getClassification());
                    spannableTempValue.setSpan(new ForegroundColorSpan(AppUtils.getColorFromRes(activity, R.color.app_label_medium_color_tertiary)), 0, spannableTempValue.length(), 0);

                    spannableString = new SpannableString(TextUtils.concat(spannableString,
                            spannableString.toString().trim().isEmpty() ? "" : "\n",
                            spannableTempTitle,
                            spannableTempValue));
                }

                textViewTitle.setText(spannableString);
                // When neither line was built the text is set empty and hidden, which clears a
                // recycled row.
                textViewTitle.setVisibility(spannableString.length() > 0 ? View.VISIBLE : View.GONE);
                layoutOne.setVisibility(View.GONE);


                // Clearing first keeps a recycled row from showing the thumbnails of the entry it
                // showed before.
                attachImageModels.clear();

                String attachmentLink = ServerUrls.phrItemEntryAttachmentUrl + "&token=" + SessionHelper.getToken(activity) +
                        "&phrItemEntryId=" + personalHealthRecordItemEntry.getId() + "&attachmentId=";

                // A separate list for the gallery. The click listener below captures it, so each
                // bind gets a new list, and a listener from an earlier bind keeps its own.
                ArrayList<Attachments> attachmentsArrayList = new ArrayList<>();
                if (personalHealthRecordItemEntry.getAttachments() != null && !personalHealthRecordItemEntry.getAttachments().isEmpty()) {
                    for (AttachmentModel attachmentModel : personalHealthRecordItemEntry.getAttachments()) {
                        // Each attachment becomes a non-temporary image model. It is tied to the
                        // entry id as its question content id and downloads from the attachment's
                        // own link.
                        AttachImageModel model = new AttachImageModel();
                        model.setAttachmentId(attachmentModel.getId());
                        model.setImageFilePath(attachmentModel.getTitle());
                        model.setTYPE("ON_BUBBLE");
                        model.setImageIconWidth(40);
                        model.setIsTempImage(false);
                        model.setQuestionContentId(personalHealthRecordItemEntry.getId());
                        model.setDownloadURL(attachmentModel.getLink());
                        attachImageModels.add(model);

                        System.out.println(attachmentModel.getTrackerLink()+"090908");



                        Attachments attachment = new Attachments();
                        attachment.setId(attachmentModel.getId());
                        attachment.setTitle(attachmentModel.getTitle());
                        // The gallery URL is built by AppUtils from the attachment's tracker link,
                        // the entry id, the attachment id and the "TRACKER" kind.
                        attachment.setUrl(AppUtils.buildAttachmentUrl(activity, attachmentModel.getTrackerLink(),  personalHealthRecordItemEntry.getId(), attachmentModel.getId(), "TRACKER"));
                        attachmentsArrayList.add(attachment);
                    }

                    // Tapping the attachments area opens the gallery with every attachment of this
                    // entry, titled by the entry's tracker name.
                    lytAttachments.setVisibility(View.VISIBLE);
                    lytAttachments.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtils.openGallery(activity,attachmentsArrayList, personalHealthRecordItemEntry.getTrackerName());
                        }
                    });

                } else {
                    // Removing the listener stops a recycled row with no attachments from opening
                    // the gallery of an earlier entry.
                    lytAttachments.setVisibility(View.GONE);
                    lytAttachments.setOnClickListener(null);
                }

            }
        }
    }
}
