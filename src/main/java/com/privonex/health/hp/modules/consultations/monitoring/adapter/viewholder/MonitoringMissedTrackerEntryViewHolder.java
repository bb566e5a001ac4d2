/*
 * Binds a row for a tracker reading that was expected but is missing. The row shows the tracker's
 * name, a tracker icon, the recorded time and date, and a fixed "reading missing" note taken from
 * resources. The constructor stores the looked-up views through the setters, and setValuesView
 * reads them back through the getters.
 */
package com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.models.RecyclerViewHolder;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class.TrackerUtils;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Entry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;

import app.util.AppUtils;

public class MonitoringMissedTrackerEntryViewHolder extends RecyclerViewHolder {
    private TextViewBase txtReviewBy, txtReviewNote, txtReviewDate;
    public ImageView trackerImage;

    /**
     * A null entry returns at once. An entry with no item entry clears all three texts but leaves
     * the icon as it was.
     */
    public void setValuesView(Entry data) {
        if(data == null) {
            return;
        }

        if(data.getPersonalHealthRecordItemEntry() != null) {
            PersonalHealthRecordItemEntry personalHealthRecordItemEntry = data.getPersonalHealthRecordItemEntry();

            // A null or empty tracker name shows an empty text, so a recycled row never keeps an
            // old name.
            if(personalHealthRecordItemEntry.getTrackerName() != null && !personalHealthRecordItemEntry.getTrackerName().isEmpty()) {
                this.getTxtReviewBy().setText(personalHealthRecordItemEntry.getTrackerName());
            } else {
                this.getTxtReviewBy().setText("");
            }

            String recordedDate = "";

            // The date is built only when the recorded time is non-blank. It is the trimmed time,
            // a comma, then the trimmed date, so time T and date D later show as "@ T, D".
            if(personalHealthRecordItemEntry.getRecordedTimeTimezone() != null && !personalHealthRecordItemEntry.getRecordedTimeTimezone().trim().isEmpty()) {
                recordedDate = personalHealthRecordItemEntry.getRecordedTimeTimezone().trim()+", "+
                        personalHealthRecordItemEntry.getRecordedDateTimezone().trim();
            }

            // The icon is resolved in three steps: AppUtils makes a tracker code from the name and
            // trackable id, TrackerUtils maps that code to a tracker name, and then maps the name
            // to an icon resource. With a null trackable id the icon is not changed.
            if(data.getPersonalHealthRecordItemEntry().getTrackableId() != null) {
                String trackerCode =  AppUtils.getTrackerCode(data.getPersonalHealthRecordItemEntry().getTrackerName(),data.getPersonalHealthRecordItemEntry().getTrackableId());
                String trackerName = TrackerUtils.getTrackerNameForId(trackerCode);
                this.getTrackerImage().setImageResource(TrackerUtils.getTrackerIcon(trackerName, AppController.appContext));
            }
            if(recordedDate.trim().isEmpty()) {
                this.getTxtReviewDate().setText("");
            } else {
                this.getTxtReviewDate().setText("@ "+recordedDate);
            }

            // The note never shows entry data. It is always the same resource string, read through
            // the application context.
            getTxtReviewNote().setText(AppController.appContext.getString(R.string.Tracker_reading_missing));


        } else {
            this.getTxtReviewBy().setText("");
            this.getTxtReviewDate().setText("");
            this.getTxtReviewNote().setText("");
        }
    }

    /**
     * The view lookups are stored through the setters, so the getters return null for any id the
     * layout does not contain.
     */
    public MonitoringMissedTrackerEntryViewHolder(View itemView) {
        super(itemView);

       setTxtReviewBy((TextViewBase) itemView.findViewById(R.id.txtReviewBy));
        setTxtReviewNote((TextViewBase) itemView.findViewById(R.id.txtReviewNote));
        setTxtReviewDate((TextViewBase) itemView.findViewById(R.id.txtReviewDate));
        setTrackerImage((ImageView)itemView.findViewById(R.id.trackerImage));
    }


    public ImageView getTrackerImage() {
        return trackerImage;
    }

    public TextViewBase getTxtReviewBy() {
        return txtReviewBy;
    }

    public TextViewBase getTxtReviewDate() {
        return txtReviewDate;
    }

    public TextViewBase getTxtReviewNote() {
        return txtReviewNote;
    }


    public void setTrackerImage(ImageView trackerImage) {
        this.trackerImage = trackerImage;
    }

    public void setTxtReviewBy(TextViewBase txtReviewBy) {
        this.txtReviewBy = txtReviewBy;
    }

    public void setTxtReviewDate(TextViewBase txtReviewDate) {
        this.txtReviewDate = txtReviewDate;
    }

    public void setTxtReviewNote(TextViewBase txtReviewNote) {
        this.txtReviewNote = txtReviewNote;
    }
}
