/*
 * Binds one patient comment into a row: the creator's profile image, the trimmed date text, the
 * trimmed message, an attachment area and a reply control. Attachments become AttachImageModel and
 * Attachments entries as in the doctor row, but their links come from the user comment link, and
 * tapping the area opens a gallery of them. The reply control is hidden inside
 * HealthJournalReplyActivity; elsewhere a tap hands the comment's thread id to the journal
 * fragment of a PatientHealthDataActivity.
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
import com.privonex.health.hp.modules.patient_health_data.fragments.journal.ui.HealthJournalReplyActivity;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.Attachments;
import com.privonex.health.hp.modules.patient_health_data.model.api.AttachmentModel;
import com.privonex.health.hp.modules.patient_health_data.ui.PatientHealthDataActivity;

import java.util.ArrayList;

import adapter.AttachImageAdapter;

public class HealthJournalPatientViewHolder extends HealthJournalViewHolder {

    private CachedCircularImageView imgProfileIcon;
    private SmallTextView txtCommentDate, txtComment;
    private RelativeLayout lytAttachments, lytReply, attachmentBase;
    private HorizontalListView horizontalImageListView;
    /**
     * Refilled on each bind with one entry per attachment, and cleared first so a recycled holder
     * drops the previous comment's entries.
     */
    private ArrayList<AttachImageModel> attachImageModels;
    private AttachImageAdapter attachImageAdapter;

    public HealthJournalPatientViewHolder(BaseActivity baseActivity, View view) {
        super(baseActivity, view);
        imgProfileIcon = (CachedCircularImageView) view.findViewById(R.id.imgProfileIcon);
        txtCommentDate = (SmallTextView) view.findViewById(R.id.txtCommentDate);
        txtComment = (SmallTextView) view.findViewById(R.id.txtComment);
        lytAttachments = (RelativeLayout) view.findViewById(R.id.lytAttachments);
        lytReply = (RelativeLayout) view.findViewById(R.id.lytReply);
        attachImageModels = new ArrayList<AttachImageModel>();
        horizontalImageListView = (HorizontalListView) view.findViewById(R.id.horizontalImageListView);
        attachmentBase = (RelativeLayout) view.findViewById(R.id.attachmentBase);
        // The neutral user drawable and the loading drawable are set once, before any bind calls
        // loadImage.
        imgProfileIcon.defaultImageRes =  R.drawable.app_user_neutral;
        imgProfileIcon.loadingImageRes =  R.drawable.loading;
    }

    @Override
    public void bindViewHolder(final CommentModel comment) {
        // A null comment leaves the row showing whatever it held before.
        if (comment == null) return;

        if (comment.getCreator() != null) {
            imgProfileIcon.loadImage(comment.getCreator().getProfileIcon(), 2);
        } else {
            imgProfileIcon.loadImage(null, 2);
        }

        // A null date gives an empty date line; unlike the doctor row, this row shows no creator
        // name.
        String commentDateString = (comment.getDateCreatedTimezone() != null) ? comment.getDateCreatedTimezone().trim() : "";
        txtCommentDate.setText(commentDateString);
        // Unlike the date, the message text is trimmed without a null check, so it must be
        // non-null when bound.
        txtComment.setText(comment.getMessageText().trim());

        /*if attachments are available then show the attachment layout*/
        if (comment.getAttachments() != null && !comment.getAttachments().isEmpty()) {
            lytAttachments.setVisibility(View.VISIBLE);
            attachImageModels.clear();

            // A fresh list on each bind, captured by the click listener, so a tap opens the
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
                attachments.setAttachmentLink(attachmentModel.getUserCommentLink());
                // Built from the user comment link together with the comment id, the attachment id
                // and "HEALTH_JOURNAL".
                attachments.setUrl(AppUtils.buildAttachmentUrl(baseActivity,attachmentModel.getUserCommentLink(),comment.getId(),attachmentModel.getId(),"HEALTH_JOURNAL"));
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


        // When the host is HealthJournalReplyActivity the reply control is hidden, though the
        // listener below is still attached.
        if (baseActivity instanceof HealthJournalReplyActivity) {
            lytReply.setVisibility(View.GONE);
        }

        lytReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any other host ignores the tap; the thread id, not the comment id, tells the
                // journal fragment which thread the reply belongs to.
                if(baseActivity instanceof PatientHealthDataActivity) {
                    PatientHealthDataActivity activity = (PatientHealthDataActivity) baseActivity;
                    activity.getFragment().getJournalFragment().onReplyClick(comment.getCommentThreadId());
                }

            }
        });
    }
}
