/*
 * Binds one doctor-side comment into a row: the creator's profile image, the message text, a line
 * joining the creator's name with the comment's date text, and an attachment area. Each attachment
 * becomes an AttachImageModel and an Attachments record whose URL comes from
 * AppUtils.buildAttachmentUrl. Tapping the attachment area opens a gallery of those Attachments
 * under the journal title.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.journal.adapter.viewholder;

import base.BaseActivity;

import android.view.View;
import android.widget.RelativeLayout;

import app.util.AppUtils;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.imageview.CachedCircularImageView;
import com.privonex.health.hp.customview.listview.HorizontalListView;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.journal.model.CommentModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.Attachments;
import com.privonex.health.hp.modules.patient_health_data.model.api.AttachmentModel;

import java.util.ArrayList;

import adapter.AttachImageAdapter;

public class HealthJournalDoctorViewHolder extends HealthJournalViewHolder {

    private CachedCircularImageView imgProfileIcon;
    private SmallTextView txtComment, txtCommentDate;
    private RelativeLayout lytAttachments, attachmentBase;
    private HorizontalListView horizontalImageListView;
    /**
     * Refilled on each bind with one AttachImageModel per attachment, and cleared first so a
     * recycled holder does not keep a previous comment's entries.
     */
    private ArrayList<AttachImageModel> attachImageModels;
    private AttachImageAdapter attachImageAdapter;

    public HealthJournalDoctorViewHolder(BaseActivity baseActivity, View view) {
        super(baseActivity, view);
        imgProfileIcon = (CachedCircularImageView) view.findViewById(R.id.imgProfileIcon);
        txtComment = (SmallTextView) view.findViewById(R.id.txtComment);
        txtCommentDate = (SmallTextView) view.findViewById(R.id.txtCommentDate);
        lytAttachments = (RelativeLayout) view.findViewById(R.id.lytAttachments);
        horizontalImageListView = (HorizontalListView) view.findViewById(R.id.horizontalImageListView);
        attachmentBase = (RelativeLayout) view.findViewById(R.id.attachmentBase);
        attachImageModels = new ArrayList<AttachImageModel>();
        // The neutral provider drawable and the loading drawable are set on the image view once,
        // before any bind calls loadImage.
        imgProfileIcon.defaultImageRes =  R.drawable.app_provider_neutral;
        imgProfileIcon.loadingImageRes =  R.drawable.loading;
    }

    @Override
    public void bindViewHolder(final CommentModel comment) {
        // A null comment leaves the row showing whatever it held before.
        if (comment == null) return;

        String creatorName = "";
        String commentDateString = "";

        if (comment.getCreator() != null) {
            imgProfileIcon.loadImage(comment.getCreator().getProfileIcon(), 2);
            commentDateString = comment.getCreator().getName();
        } else {
            // With no creator, loadImage gets null instead of a path, and the name part of the
            // date line stays empty.
            imgProfileIcon.loadImage(null, 2);
        }

        txtComment.setText(comment.getMessageText());

        // Here commentDateString holds the trimmed creator name, and creatorName receives the
        // trimmed date text just below; the two are joined afterwards.
        commentDateString = commentDateString.trim();

        if(comment.getDateCreatedTimezone() != null && !comment.getDateCreatedTimezone().trim().isEmpty()) {
            creatorName = comment.getDateCreatedTimezone().trim();
        }

        // The comma appears only when both parts are non-empty: name "N" and date "D" give "N, D",
        // a missing name gives just "D", and both missing give an empty line.
        commentDateString = commentDateString + ((!commentDateString.trim().isEmpty() && !creatorName.trim().isEmpty()) ? ", " : ""  ) + creatorName.trim();

        txtCommentDate.setText(commentDateString);

        /*if attachments are available then show the attachment layout*/
        if (comment.getAttachments() != null && !comment.getAttachments().isEmpty()) {
            lytAttachments.setVisibility(View.VISIBLE);
            attachImageModels.clear();

            // A fresh list on each bind, captured by the click listener, so a tap always opens the
            // attachments of the comment bound last.
            final ArrayList<Attachments> attachmentsArrayList = new ArrayList<>();

            for (AttachmentModel attachmentModel : comment.getAttachments()) {
                AttachImageModel attachImageModel = new AttachImageModel();
                attachImageModel.setAttachmentId(attachmentModel.getObjectId());
                attachImageModel.setImageFilePath(attachmentModel.getTitle());
                attachImageModel.setTYPE("ON_BUBBLE");
                attachImageModel.setIsTempImage(false);
                attachImageModel.setQuestionContentId(comment.getId());
                attachImageModel.setDownloadURL(attachmentModel.getLink());
                attachImageModels.add(attachImageModel);

                Attachments attachments = new Attachments();
                attachments.setId(attachmentModel.getId());
                attachments.setTitle(attachmentModel.getTitle());
                attachments.setLink(attachmentModel.getLink());
                attachments.setAttachmentLink(attachmentModel.getEmployeeUserCommentLink());
                // The URL uses the employee comment link, while the patient row uses the user
                // comment link; the comment id, attachment id and "HEALTH_JOURNAL" complete it.
                attachments.setUrl(AppUtils.buildAttachmentUrl(baseActivity,attachmentModel.getEmployeeUserCommentLink(),comment.getId(),attachmentModel.getId(),"HEALTH_JOURNAL"));
                attachmentsArrayList.add(attachments);
            }

            attachmentBase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.openGallery(baseActivity,attachmentsArrayList,baseActivity.getString(R.string.health_journal_title_bar_text));
                }
            });
            // Only the attachment area is shown; the horizontal image strip is kept hidden.
            horizontalImageListView.setVisibility(View.GONE);
        } else {
            // Hiding the area matters for rows recycled from a comment that had attachments.
            lytAttachments.setVisibility(View.GONE);
        }

    }
}
