/*
 * Binds one kind of tracker-log row, showing a title, when the entry was sent and recorded, up to
 * three readings, a review status and an optional comment link. The constructor finds every child
 * view of an inflated row by id once and stores it in fields. setTypeTenView then fills those
 * views from an IndividualTrackerLogModel. Rows with no fourth data value hide a whole block, and
 * rows with no comment hide the comment area. It writes through the holder passed in, so the
 * caller hands in the holder for the row being shown.
 */
package com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model;

import base.BaseActivity;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.util.AppUtils;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.modules.mytrackers.doaction.DialogActions;
import com.privonex.health.hp.modules.mytrackers.models.IndividualTrackerLogModel;

public class WraperTen {
    public SmallTextView textViewTitle, textViewBaseText, textViewTime, textViewReadingType, textViewReadingTypeTwo, textViewReadingTypeThree, textViewReadingDetl, textViewReadingDetlTwo, textViewReadingDetlThree;
    public MediumTextView textViewReading;
    public LinearLayout linearLayout7;
    public View grayBaseLine;
    public ImageView imageViewArrow;
    public RelativeLayout commentFromUserBase;
    public MediumTextView textViewStatus;

    /**
     * Each lookup searches only within v. If an id is missing from the inflated layout, that field
     * stays null, and a later setText on it throws NullPointerException. The title field is filled
     * from the view with the allergy-title id.
     */
    public WraperTen(View v) {
        setTextViewTime((SmallTextView) v.findViewById(R.id.textViewTime));
        setTextViewTitle((SmallTextView) v.findViewById(R.id.textViewAllergyTitle));
        setTextViewReading((MediumTextView) v.findViewById(R.id.textViewReading));
        setTextViewReadingType((SmallTextView) v.findViewById(R.id.textViewReadingType));
        setTextViewReadingDetl((SmallTextView) v.findViewById(R.id.textViewReadingDetl));
        setTextViewBaseText((SmallTextView) v.findViewById(R.id.textViewBaseText));
        setTextViewReadingTypeTwo((SmallTextView) v.findViewById(R.id.textViewReadingTypeTwo));
        setTextViewReadingDetlTwo((SmallTextView) v.findViewById(R.id.textViewReadingDetlTwo));
        setTextViewReadingTypeThree((SmallTextView) v.findViewById(R.id.textViewReadingTypeThree));
        setTextViewReadingDetlThree((SmallTextView) v.findViewById(R.id.textViewReadingDetlThree));
        setLinearLayout7((LinearLayout) v.findViewById(R.id.linearLayout7));
        setTextViewStatus((MediumTextView) v.findViewById(R.id.textViewStatus));
        setCommentFromUserBase((RelativeLayout) v.findViewById(R.id.commentFromUserBase));
        setImageViewArrow((ImageView) v.findViewById(R.id.imageViewArrow));
        setGrayBaseLine(v.findViewById(R.id.grayBaseLine));
    }

    /**
     * Fills the given holder's views rather than this instance's fields. Both the "data four"
     * block and the comment area get a visibility in every branch, so the result does not depend
     * on an earlier bind of the same views. The status view gets new text only when the review
     * list is non-null.
     */
    public void setTypeTenView(WraperTen wraperTen, IndividualTrackerLogModel individualTrackerLogModel, BaseActivity activity) {
        wraperTen.getTextViewTitle().setText(individualTrackerLogModel.getTrackerName());
        wraperTen.getTextViewTitle().setTypeface(Typeface.DEFAULT_BOLD);
        // The added date is shown as the model returns it, with no reformatting.
        wraperTen.getTextViewBaseText().setText("Sent at " + individualTrackerLogModel.getAddedDate());
        // recordedTime must be a decimal millisecond string, or parseLong throws
        // NumberFormatException (a null also throws). The "hh:mm a" pattern gives 12-hour time, so
        // a timezone of "UTC" yields text like " at 09:05 PM UTC".
        wraperTen.getTextViewTime().setText(" at " + AppUtils.formatMillis(Long.parseLong(individualTrackerLogModel.getRecordedTime()), "hh:mm a") + " " + individualTrackerLogModel.getTimezone());
        wraperTen.getTextViewReading().setText(individualTrackerLogModel.getData());
        wraperTen.getTextViewReadingDetl().setText(individualTrackerLogModel.getDataTwo());
        wraperTen.getTextViewReadingDetlTwo().setText(individualTrackerLogModel.getDataThree());
        // getDataFour must be non-null here, since length() is called on it directly. An empty
        // string sets linearLayout7 to GONE, so the block takes no space. Any other value fills
        // the third detail view and shows the block.
        if (individualTrackerLogModel.getDataFour().length() > 0) {
            wraperTen.getTextViewReadingDetlThree().setText(individualTrackerLogModel.getDataFour());
            wraperTen.getLinearLayout7().setVisibility(View.VISIBLE);
        } else {
            wraperTen.getLinearLayout7().setVisibility(View.GONE);
        }
        // A null list skips both branches and leaves the status text and color as they were. An
        // empty list shows "New" and one or more comments show "Reviewed", each in its own color
        // resource.
        if(individualTrackerLogModel.getReviewCommentses() != null) {
            if (individualTrackerLogModel.getReviewCommentses().size() > 0) {
                wraperTen.getTextViewStatus().setText("Reviewed");
                wraperTen.getTextViewStatus().setTextColor(activity.getResources().getColor(R.color.app_tracker_log_list_reviewed));
            } else {
                wraperTen.getTextViewStatus().setText("New");
                wraperTen.getTextViewStatus().setTextColor(activity.getResources().getColor(R.color.app_tracker_log_list_new));
            }
        }
        // A null or empty doctor comment hides the area with INVISIBLE, which keeps its layout
        // space so the row does not shift. The click listener is attached only when the area is
        // shown. Android does not send touches to invisible views.
        if(individualTrackerLogModel.getDataNoteCommentFromDr() !=null && individualTrackerLogModel.getDataNoteCommentFromDr().length()!=0) {
            wraperTen.getCommentFromUserBase().setVisibility(View.VISIBLE);
            wraperTen.getCommentFromUserBase().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new DialogActions is built on each click from the captured activity and
                    // model, and it shows this row's comment.
                    new DialogActions(activity).showComment(individualTrackerLogModel);
                }
            });
        } else {
            wraperTen.getCommentFromUserBase().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Plain accessors with no checks. The constructor stores every looked-up view through the
     * matching setter.
     */
    public SmallTextView getTextViewBaseText() {
        return textViewBaseText;
    }

    public SmallTextView getTextViewReadingDetl() {
        return textViewReadingDetl;
    }

    public SmallTextView getTextViewReadingDetlThree() {
        return textViewReadingDetlThree;
    }

    public SmallTextView getTextViewReadingDetlTwo() {
        return textViewReadingDetlTwo;
    }

    public SmallTextView getTextViewReadingType() {
        return textViewReadingType;
    }

    public SmallTextView getTextViewReadingTypeThree() {
        return textViewReadingTypeThree;
    }

    public SmallTextView getTextViewReadingTypeTwo() {
        return textViewReadingTypeTwo;
    }

    public MediumTextView getTextViewReading() {

        return textViewReading;
    }

    public SmallTextView getTextViewTime() {
        return textViewTime;
    }

    public SmallTextView getTextViewTitle() {
        return textViewTitle;
    }

    public void setTextViewBaseText(SmallTextView textViewBaseText) {
        this.textViewBaseText = textViewBaseText;
    }

    public void setTextViewReading(MediumTextView textViewReading) {
        this.textViewReading = textViewReading;
    }

    public void setTextViewReadingDetl(SmallTextView textViewReadingDetl) {
        this.textViewReadingDetl = textViewReadingDetl;
    }

    public void setTextViewReadingDetlThree(SmallTextView textViewReadingDetlThree) {
        this.textViewReadingDetlThree = textViewReadingDetlThree;
    }

    public void setTextViewReadingDetlTwo(SmallTextView textViewReadingDetlTwo) {
        this.textViewReadingDetlTwo = textViewReadingDetlTwo;
    }

    public void setTextViewReadingType(SmallTextView textViewReadingType) {
        this.textViewReadingType = textViewReadingType;
    }

    public void setTextViewReadingTypeThree(SmallTextView textViewReadingTypeThree) {
        this.textViewReadingTypeThree = textViewReadingTypeThree;
    }

    public void setTextViewReadingTypeTwo(SmallTextView textViewReadingTypeTwo) {
        this.textViewReadingTypeTwo = textViewReadingTypeTwo;
    }

    public void setTextViewTime(SmallTextView textViewTime) {
        this.textViewTime = textViewTime;
    }

    public void setTextViewTitle(SmallTextView textViewTitle) {
        this.textViewTitle = textViewTitle;
    }

    public LinearLayout getLinearLayout7() {
        return linearLayout7;
    }

    public MediumTextView getTextViewStatus() {
        return textViewStatus;
    }

    public void setLinearLayout7(LinearLayout linearLayout7) {
        this.linearLayout7 = linearLayout7;
    }

    public void setTextViewStatus(MediumTextView textViewStatus) {
        this.textViewStatus = textViewStatus;
    }

    public ImageView getImageViewArrow() {
        return imageViewArrow;
    }

    public View getGrayBaseLine() {
        return grayBaseLine;
    }

    public void setImageViewArrow(ImageView imageViewArrow) {
        this.imageViewArrow = imageViewArrow;
    }

    public void setGrayBaseLine(View grayBaseLine) {
        this.grayBaseLine = grayBaseLine;
    }

    public RelativeLayout getCommentFromUserBase() {
        return commentFromUserBase;
    }

    public void setCommentFromUserBase(RelativeLayout commentFromUserBase) {
        this.commentFromUserBase = commentFromUserBase;
    }
}
