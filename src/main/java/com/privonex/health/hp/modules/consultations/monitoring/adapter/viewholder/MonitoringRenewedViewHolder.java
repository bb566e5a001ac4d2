/*
 * Binds a subscription note row in the tracker log. The row shows the trimmed recorded time and
 * the trimmed note text, and its background colour depends on the note entry type. The constructor
 * stores the row views, and setValuesView writes to them through the getters.
 */
package com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder;

import android.view.View;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.models.RecyclerViewHolder;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Entry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;

import app.util.AppUtils;

public class MonitoringRenewedViewHolder extends RecyclerViewHolder {
    private TextViewBase txtReviewNote, txtReviewDate;
    private View lytRow;

    /**
     * lytRow is kept as a plain View because only its background colour changes.
     */
    public MonitoringRenewedViewHolder(View itemView) {
        super(itemView);
        lytRow = itemView.findViewById(R.id.lytRow);
        setTxtReviewNote((TextViewBase) itemView.findViewById(R.id.txtReviewNote));
        setTxtReviewDate((TextViewBase) itemView.findViewById(R.id.txtReviewDate));
    }

    public View getLytRow() {
        return lytRow;
    }

    public TextViewBase getTxtReviewDate() {
        return txtReviewDate;
    }

    public TextViewBase getTxtReviewNote() {
        return txtReviewNote;
    }

    public void setTxtReviewDate(TextViewBase txtReviewDate) {
        this.txtReviewDate = txtReviewDate;
    }

    public void setTxtReviewNote(TextViewBase txtReviewNote) {
        this.txtReviewNote = txtReviewNote;
    }

    /**
     * A null entry returns at once. An entry with no item entry clears both texts but leaves the
     * background as it was.
     */
    public void setValuesView(Entry data) {
        if(data == null) {
            return;
        }

        if(data.getPersonalHealthRecordItemEntry() != null) {
            PersonalHealthRecordItemEntry personalHealthRecordItemEntry = data.getPersonalHealthRecordItemEntry();
            String reviewDate = "";

            // The shown date is the recorded time, filled in only when it is non-blank.
            if(personalHealthRecordItemEntry.getRecordedTimeTimezone() != null && !personalHealthRecordItemEntry.getRecordedTimeTimezone().trim().isEmpty()) {
                reviewDate = personalHealthRecordItemEntry.getRecordedTimeTimezone().trim();
            }

            // Only a non-null note type changes the background. Type "4" picks the expired colour
            // and every other value keeps the renewed colour. A null type leaves the colour from
            // the row's previous bind.
            if (personalHealthRecordItemEntry.getNoteEntryType() != null){
                int statusColor = R.color.tracker_log_subscription_renewed_note_type;
                switch (personalHealthRecordItemEntry.getNoteEntryType()){
                    case "4":
                        statusColor = R.color.tracker_log_subscription_expired_note_type;
                        break;
                }
                // The colour id is resolved through the row's own context, not a global one.
                getLytRow().setBackgroundColor(AppUtils.getColorFromRes(getLytRow().getContext(), statusColor));

            }

            // A non-blank date is shown with an "@ " prefix, so a time T shows as "@ T". A blank
            // date clears the text.
            if(reviewDate.trim().isEmpty()) {
                this.getTxtReviewDate().setText("");
            } else {
                this.getTxtReviewDate().setText("@ "+reviewDate);
            }

            // A null or blank note shows an empty text, not stale text from a recycled row.
            if(personalHealthRecordItemEntry.getNote() != null && !personalHealthRecordItemEntry.getNote().trim().isEmpty()) {
                getTxtReviewNote().setText(personalHealthRecordItemEntry.getNote().trim());
            } else {
                getTxtReviewNote().setText("");
            }
        } else {
            this.getTxtReviewDate().setText("");
            getTxtReviewNote().setText("");
        }
    }
}
