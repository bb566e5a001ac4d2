/*
 * Abstract view holder for tracker log rows: the constructor looks up the common child views once,
 * and setValuesView fills them from a TrackerBase before subclasses add their own content. Binding
 * formats the recorded time and date with an optional timezone and sets the review icon and button
 * from the view status and review permission. It then toggles the value-breached alert, shows or
 * hides the note, sets the tracker icon, and picks one of two source indicators. Subclasses call
 * super.setValuesView first and reach these views through the getters.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class;

import base.BaseActivity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util.AppUtils;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.models.RecyclerViewHolder;
import com.privonex.health.hp.modules.consultations.monitoring.ui.ConsultationTextUtils;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.TrackerBase;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Entry;

public abstract class WrapperTrackerEntries extends RecyclerViewHolder {
    private LinearLayout logRowTypeOneBase;
    private SmallTextView textViewTime, textViewNoteText;
    private ImageView imageViewTrackerImage, imageViewReviewed, imageViewAlert, indicator, indicator2;
    private View btnReview;


    /**
     * Returns quietly on a null refBase. Otherwise the entry, its PersonalHealthRecordItemEntry,
     * that item's data and tracker name, and the view status are dereferenced without checks, so
     * all of them must be present.
     */
    public void setValuesView(TrackerBase refBase, final BaseActivity activity) {
        if(refBase == null)
            return;

        Entry entry = refBase.getEntry();

        String recorderdTime = entry.getPersonalHealthRecordItemEntry().getRecordedTimeTimezone();
        String recorderdDate = entry.getPersonalHealthRecordItemEntry().getRecordedDateTimezone();

        String time;
        // The timezone is joined after a space only when it has non-blank text. E.g. time "10:30
        // AM" and timezone " IST " give "10:30 AM IST", so the row reads "@ 10:30 AM IST, <date>".
        if(entry.getPersonalHealthRecordItemEntry().getTimezone() != null && !entry.getPersonalHealthRecordItemEntry().getTimezone().trim().isEmpty()) {
            time = ConsultationTextUtils.join(recorderdTime, " ").append(entry.getPersonalHealthRecordItemEntry().getTimezone().trim()).toString();
        } else {
            time = recorderdTime;
        }

        getTextViewTime().setText(TextUtils.concat("@ ",time , ", ", recorderdDate));
        // Reset to visible on every bind because the holder is reused. Only an unreviewed entry
        // without review permission hides it again below.
        getBtnReview().setVisibility(View.VISIBLE);
        // A view status of "0" keeps the grey icon and any other value shows the green one.
        // canReview is a Boolean, so null counts as no permission.
        if(entry.getViewStatus().equalsIgnoreCase("0")){
            if(refBase.getCanReview() != null && refBase.getCanReview())
                getImageViewReviewed().setImageResource(R.drawable.vp_reviewed_icon_grey);
            else {
                getImageViewReviewed().setImageResource(R.drawable.vp_reviewed_icon_grey);
                getBtnReview().setVisibility(View.GONE);
            }
        } else {
            getImageViewReviewed().setImageResource(R.drawable.vp_reviewed_icon_green);

        }
        //set Alert Icon
        if(entry.getIsValueBreached() != null && entry.getIsValueBreached()){
            getImageViewAlert().setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the layout, so the row's other
            // views keep their positions.
            getImageViewAlert().setVisibility(View.INVISIBLE);
        }
        // Set on every bind whatever the icon's visibility; an INVISIBLE icon receives no taps, so
        // the dialog is reachable only for breached values.
        getImageViewAlert().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showValueBreachedDialog(activity);
            }
        });

        // A note that is null or whitespace only hides the note view; otherwise the untrimmed note
        // text is shown.
        if(entry.getPersonalHealthRecordItemEntry().getData().getNote() == null || entry.getPersonalHealthRecordItemEntry().getData().getNote().trim().isEmpty()){
            getTextViewNoteText().setVisibility(View.GONE);
        } else {
            getTextViewNoteText().setText(entry.getPersonalHealthRecordItemEntry().getData().getNote());
            getTextViewNoteText().setVisibility(View.VISIBLE);
        }

        // For "Mood" (any case) neither icon nor tint is set here, so the view keeps whatever
        // image it already had; WraperCalssOne also passes this view to
        // TrackerUtils.setTrackerDataInfo.
        if(!entry.getPersonalHealthRecordItemEntry().getTrackerName().equalsIgnoreCase("Mood")) {
            getImageViewTrackerImage().setImageResource(TrackerUtils.getTrackerIcon(entry.getPersonalHealthRecordItemEntry().getTrackerName(), activity));
            getImageViewTrackerImage().setColorFilter(AppUtils.getColorFromRes(activity, R.color.app_small_label_color));
        }
        getImageViewTrackerImage().setVisibility(View.VISIBLE);

        setSourceIndicator(entry.getPersonalHealthRecordItemEntry().getTakenFrom());

    }



    /**
     * findViewById returns null for ids missing from the inflated layout; of these views, only the
     * two indicators are null-checked later.
     */
    public WrapperTrackerEntries(View view) {
        super(view);
        logRowTypeOneBase = (LinearLayout) view.findViewById(R.id.logRowTypeOneBase);
        textViewTime = (SmallTextView) view.findViewById(R.id.textViewTime);
        textViewNoteText = (SmallTextView)view.findViewById(R.id.textViewNoteText);
        imageViewTrackerImage = (ImageView) view.findViewById(R.id.imageViewTrackerImage);
        imageViewReviewed = (ImageView) view.findViewById(R.id.imageViewReviewed);
        imageViewAlert = (ImageView) view.findViewById(R.id.imageViewAlert);
        indicator = (ImageView) view.findViewById(R.id.indicator);
        indicator2 = (ImageView) view.findViewById(R.id.indicator2);
        btnReview = view.findViewById(R.id.btnReview);
    }

    public LinearLayout getLogRowTypeOneBase() {
        return logRowTypeOneBase;
    }

    public SmallTextView getTextViewTime() {
        return textViewTime;
    }

    public SmallTextView getTextViewNoteText() {
        return textViewNoteText;
    }

    public ImageView getImageViewTrackerImage() {
        return imageViewTrackerImage;
    }

    public ImageView getImageViewReviewed() {
        return imageViewReviewed;
    }

    public ImageView getImageViewAlert() {
        return imageViewAlert;
    }

    public ImageView getIndicator() {
        return indicator;
    }

    public ImageView getIndicator2() {
        return indicator2;
    }

    public View getBtnReview() {
        return btnReview;
    }

    /**
     * At most one indicator shows. The takenFrom codes listed below put the image on indicator2,
     * and any other non-null code puts it on indicator. The other view is hidden, and a null code
     * hides both. Each view is null-checked, so layouts may lack either one.
     */
    private void setSourceIndicator(String takenFrom){
        if(takenFrom == null) {
            if (indicator != null)
                indicator.setVisibility(View.GONE);
            if (indicator2 != null)
                indicator2.setVisibility(View.GONE);
            return;
        }

        // Looked up once and used by both branches; a result of 0 leaves the chosen indicator
        // GONE.
        int res = TrackerUtils.getTrackerSourceIndicator(takenFrom);


        if("5".equalsIgnoreCase(takenFrom) || "6".equalsIgnoreCase(takenFrom) || "7".equalsIgnoreCase(takenFrom) || "13".equalsIgnoreCase(takenFrom) || "12".equalsIgnoreCase(takenFrom)
                || "15".equalsIgnoreCase(takenFrom) || "14".equalsIgnoreCase(takenFrom) || "10".equalsIgnoreCase(takenFrom) || "11".equalsIgnoreCase(takenFrom)) {
            if (indicator != null)
                indicator.setVisibility(View.GONE);
            if (indicator2 != null) {
                indicator2.setVisibility(res != 0 ? View.VISIBLE : View.GONE);
                indicator2.setImageResource(res);
            }
        } else {
            if (indicator != null) {
                indicator.setVisibility(res != 0 ? View.VISIBLE : View.GONE);
                indicator.setImageResource(res);
            }
            if (indicator2 != null)
                indicator2.setVisibility(View.GONE);
        }
    }
}
