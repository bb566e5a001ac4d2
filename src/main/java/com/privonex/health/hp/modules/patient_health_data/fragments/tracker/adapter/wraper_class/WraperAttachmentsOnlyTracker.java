/*
 * Binds a tracker log row that can show a heart-rate and classification summary and a tappable
 * attachments area. The constructor creates an empty AttachImageModel list and hands it to an
 * AttachImageAdapter on the horizontal list. setValuesView first lets the base class fill the
 * common row views, then rebuilds the summary text and both attachment lists from the entry.
 * AttachImageModel items go into the adapter's list. Attachments items with built URLs are
 * captured by the click listener that opens the gallery.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class;

import base.BaseActivity;

import adapter.AttachImageAdapter;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.w0_2;

import app.util.AppUtils;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.listview.HorizontalListView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.modules.mytrackers.models.ECGModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.Attachments;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.TrackerBase;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Field;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;
import com.privonex.health.hp.modules.patient_health_data.model.api.AttachmentModel;

import java.util.ArrayList;

public class WraperAttachmentsOnlyTracker extends WrapperTrackerEntries {

    private HorizontalListView horizontalImageListView;

    /**
     * Handed to attachImageAdapter in the constructor; setValuesView clears and refills this same
     * instance rather than assigning a new list.
     */
    private ArrayList<AttachImageModel> attachImageModels;
    private AttachImageAdapter attachImageAdapter;
    private LinearLayout lytAttachments;
    private TextViewBase textViewData;

    public HorizontalListView getHorizontalImageListView() {
        return horizontalImageListView;
    }

    public WraperAttachmentsOnlyTracker(View view, BaseActivity activity) {
        super(view);

        horizontalImageListView = (HorizontalListView) view.findViewById(R.id.horizontalImageListView);
        attachImageModels = new ArrayList<>();
        // The list must exist before this line because the adapter receives this instance when it
        // is constructed.
        attachImageAdapter = new AttachImageAdapter(activity, horizontalImageListView, attachImageModels);
        horizontalImageListView.setAdapter(attachImageAdapter);
        lytAttachments = (LinearLayout) view.findViewById(R.id.lytAttachments);
        textViewData = (TextViewBase) view.findViewById(R.id.textViewData);
    }

    @Override
    public void setValuesView(TrackerBase refBase, BaseActivity activity) {
        // Time, review state, alert, note, tracker icon and source indicator are filled by the
        // base class before the tracker-specific views below.
        super.setValuesView(refBase, activity);
        if(refBase.getEntry().getPersonalHealthRecordItemEntry() != null) {
            final PersonalHealthRecordItemEntry entry = refBase.getEntry().getPersonalHealthRecordItemEntry();
            // The summary is shown only when w0_2.e(entry) is nonzero and the Field that
            // FieldAccessor returns at index 3 has a value that is neither empty nor the literal
            // text "null"; otherwise the text view is hidden. That value must be non-null, since
            // equals is called on it.
            if(w0_2.e(entry) != 0 && !((Field) FieldAccessor.getField(entry, 3)).getValue().equals("") && !((Field) FieldAccessor.getField(entry, 3)).getValue().equals("null")){

                textViewData.setVisibility(View.VISIBLE);
                SpannableString spanString = new SpannableString("");
                ECGModel ecgModel = new ECGModel();
                // AppUtils.buildEcgModel derives the heart rate, its unit and the classification
                // from the entry's fields; only this returned model is read afterwards.
                ecgModel = AppUtils.buildEcgModel(entry.getData().getFields());
                // The heart rate is concatenated with "" so isUsableValue can test its string
                // form. The classification line and setText are both reached only inside this
                // branch, so a row with no usable heart rate gets no new text.
                if (AppUtils.isUsableValue(ecgModel.getHr() + "")){
                    if (AppUtils.isUsableValue(ecgModel.getHr() + "")) {
                        // Each line pairs a label span colored with app_small_label_color and a
                        // value span colored with app_label_medium_color_tertiary, each span
                        // covering its whole piece; e.g. a rate of 72 with unit "bpm" gives the
                        // value "72 bpm".
                        SpannableString prefixSpanStringHR = new SpannableString(activity.getResources().getString(R.string.heart_rate) + ": ");
                        prefixSpanStringHR.setSpan(new ForegroundColorSpan(AppUtils.getColorFromRes(activity, R.color.app_small_label_color)), 0, prefixSpanStringHR.length(), 0);

                        SpannableString valueSpanString = new SpannableString(ecgModel.getHr() + " " + ecgModel.getHeartrate_unit());
                        valueSpanString.setSpan(new ForegroundColorSpan(AppUtils.getColorFromRes(activity, R.color.app_label_medium_color_tertiary)), 0, valueSpanString.length(), 0);

                        // TextUtils.concat keeps the spans of its pieces. A newline is added only
                        // when the accumulated text already has non-blank content, so the first
                        // line never starts with a blank line. Here the text is still empty, so
                        // none is added.
                        spanString = new SpannableString(TextUtils.concat(spanString, spanString.toString().trim().isEmpty() ? "" : "\n", prefixSpanStringHR, valueSpanString));
                    }
                    if (AppUtils.isUsableValue(ecgModel.getClassification())) {
                        SpannableString prefixSpanString = new SpannableString(activity.getResources().getString(R.string.ecg_classification) + ": ");
                        prefixSpanString.setSpan(new ForegroundColorSpan(AppUtils.getColorFromRes(activity, R.color.app_small_label_color)), 0, prefixSpanString.length(), 0);

                        SpannableString valueSpanString = new SpannableString(ecgModel.getClassification());
                        valueSpanString.setSpan(new ForegroundColorSpan(AppUtils.getColorFromRes(activity, R.color.app_label_medium_color_tertiary)), 0, valueSpanString.length(), 0);

                        // After the heart-rate line the text is non-blank, so a newline separates
                        // the two lines, giving "<heart rate label>: 72 bpm" followed by
                        // "<classification label>: <value>".
                        spanString = new SpannableString(TextUtils.concat(spanString, !spanString.toString().trim().isEmpty() ? "\n" : "", prefixSpanString, valueSpanString));
                    }
                    textViewData.setText(spanString);
                }
            }
            else{
                textViewData.setVisibility(View.GONE);
            }
            // Without this, items from a previous bind of the same holder would stay in the
            // adapter's list alongside the new ones.
            attachImageModels.clear();

            // A fresh list is made on each bind and captured by the click listener below, so a
            // row's listener opens only that entry's attachments.
            final ArrayList<Attachments> attachmentsArrayList = new ArrayList<Attachments>();
            if (entry.getAttachments() != null) {
                if (!entry.getAttachments().isEmpty()) {
                    for (AttachmentModel attachmentModel : entry.getAttachments()) {
                        //for local use
                        final AttachImageModel attachImageModel = new AttachImageModel();
                        // The adapter model stores the title as its file path and getLink() as its
                        // download URL, with type "ON_BUBBLE", icon width 40 and a non-temporary
                        // flag.
                        attachImageModel.setAttachmentId(attachmentModel.getId());
                        attachImageModel.setImageFilePath(attachmentModel.getTitle());
                        attachImageModel.setTYPE("ON_BUBBLE");
                        attachImageModel.setImageIconWidth(40);
                        attachImageModel.setIsTempImage(false);
                        attachImageModel.setQuestionContentId(entry.getId());
                        attachImageModel.setDownloadURL(attachmentModel.getLink());
                        attachImageModels.add(attachImageModel);
                        System.out.println(attachmentModel.getTrackerLink()+"090908");

                        //for global use id to open attachment
                        final Attachments attachments = new Attachments();
                        attachments.setId(attachmentModel.getId());
                        attachments.setTitle(attachmentModel.getTitle());
                        // The gallery URL is built from the tracker link, the entry id and the
                        // attachment id with the "TRACKER" type, not from the getLink() value the
                        // adapter model uses.
                        attachments.setUrl(AppUtils.buildAttachmentUrl(activity, attachmentModel.getTrackerLink(), entry.getId(), attachmentModel.getId(), "TRACKER"));
                        attachmentsArrayList.add(attachments);
                    }
                }
            }
            // The horizontal list is hidden on every bind. Attachments are reached through
            // lytAttachments, whose visibility depends on whether any attachment was converted.
            horizontalImageListView.setVisibility(View.GONE);
            if(!attachImageModels.isEmpty()) {
                lytAttachments.setVisibility(View.VISIBLE);
                // The listener is reassigned on each bind, so a reused row opens the current
                // entry's list with that entry's tracker name.
                lytAttachments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.openGallery(activity, attachmentsArrayList, entry.getTrackerName());
                    }
                });
            } else {
                lytAttachments.setVisibility(View.GONE);
            }
        }
    }
}
