/*
 * Shows an editable weekly schedule of video consultation hours as a RecyclerView, one row per
 * VideoTimingModel, and writes every edit straight back into the list it was given.
 * onBindViewHolder puts the first time slot of a day into the holder's fixed start/end fields and
 * calls addViews to inflate one extra row for each later slot. Clicks on a time open the
 * activity's time dialog, check the order against the other time's label, and then update both the
 * label and the TimeSlot. Copy replaces every day's slots with those of one day, after a confirm
 * dialog when other days already hold real times.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.adapter;

import base.BaseActivity;
import base.WindowUtils;

import aa.ConfirmDialog;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder.ViewInflater;
import com.privonex.health.hp.modules.virtual_practice_settings.adapter.viewholder.VideoConsultationTimingViewHolder;
import com.privonex.health.hp.modules.virtual_practice_settings.model.TimeSlot;
import com.privonex.health.hp.modules.virtual_practice_settings.model.VideoTimingModel;

import java.util.ArrayList;
import java.util.List;

public class VideoConsultationTimingAdapter extends RecyclerView.Adapter<VideoConsultationTimingViewHolder>
{
    /**
     * Used for string resources, the time dialog, toasts and the confirm dialog, so it must
     * outlive the adapter.
     */
    private BaseActivity baseActivity;
    /**
     * The caller's own list, not a copy; every toggle, edit, add, delete and copy changes these
     * models in place.
     */
    private List<VideoTimingModel> videoTimings;
    /**
     * Placeholder label texts loaded from resources. They are shown when a slot has no time yet
     * and also act as sentinels meaning "not set" in the validity and copy checks, always compared
     * ignoring case.
     */
    private String START_DATE,END_DATE;
    /**
     * SimpleDateFormat pattern: 12-hour clock with an AM/PM marker. Labels are parsed with it when
     * start and end are compared.
     */
    private final String TIME_FORMAT = "hh:mm a";

    public VideoConsultationTimingAdapter(BaseActivity baseActivity, List<VideoTimingModel> videoConsultations)
    {
        this.baseActivity = baseActivity;
        this.videoTimings = videoConsultations;
        START_DATE = baseActivity.getString(R.string.settings_video_consultations_start_time);
        END_DATE = baseActivity.getString(R.string.settings_video_consultations_end_time);
    }

    @Override
    public VideoConsultationTimingViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        View postItemView = ViewInflater.inflate(viewGroup, R.layout.vp_adapter_video_consultation_timing, null);
        VideoConsultationTimingViewHolder consultationTimingViewHolder = new VideoConsultationTimingViewHolder(postItemView) ;
        return consultationTimingViewHolder;
    }

    /**
     * Inflates one extra slot row for a slot after the first and wires its own start, end and
     * delete handlers. The row's listeners capture this timeSlot and its labels directly, so edits
     * change that object without looking up an index.
     */
    private void addViews(VideoConsultationTimingViewHolder viewHolder,TimeSlot timeSlot)
    {
        LayoutInflater inflater = LayoutInflater.from(baseActivity);

        // attachToRoot is false so the row gets the container's layout params; it is attached only
        // at the end, after its listeners are set.
        View timingRow = inflater.inflate(R.layout.vp_row_video_consultation_settings_time_slot,
                viewHolder.getLytTimings(), false);

        RelativeLayout lytStartTime = (RelativeLayout) timingRow.findViewById(R.id.lytStartTime);
        TextViewBase lblStartTime = (TextViewBase) timingRow.findViewById(R.id.lblStartTime);
        ImageView imgStartTime = (ImageView) timingRow.findViewById(R.id.imgStartTime);


        RelativeLayout lytEndTime = (RelativeLayout) timingRow.findViewById(R.id.lytEndTime);
        TextViewBase lblEndTime = (TextViewBase) timingRow.findViewById(R.id.lblEndTime);
        ImageView imgEndTime = (ImageView) timingRow.findViewById(R.id.imgEndTime);

        RelativeLayout btnDeleteItem = (RelativeLayout) timingRow.findViewById(R.id.btnDeleteItem);

        imgStartTime.setImageResource(R.drawable.video_timingclock_red);
        imgEndTime.setImageResource(R.drawable.video_timingclock_red);
        lblStartTime.setText(timeSlot.getBeginTime());
        lblEndTime.setText(timeSlot.getEndTime());

        // The clock icons are registered with the holder and unregistered on delete and on rebind,
        // so the holder's list tracks only the rows that are shown.
        viewHolder.addClockButtons(imgStartTime);
        viewHolder.addClockButtons(imgEndTime);

        lytStartTime.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Edits are ignored while the day's working checkbox is off.
                if(viewHolder.getCbxWorking().isChecked()) {
                    baseActivity.showTimeDialog(new BaseActivity.OnTimeReceiveListener() {
                        @Override
                        public void onTimeReceive(TimePicker view, int hourOfDay, int minute) {
                            // The picked hour and minute are joined as "H:m" and reformatted with
                            // the two patterns, and the validity checks then parse the label with
                            // TIME_FORMAT.
                            String time = AppUtils.reformatDate(hourOfDay + ":" + minute, TIME_FORMAT, "HH:mm");
                            // Checked against the end label text, not the model. A placeholder end
                            // label lets any start through.
                            if(isStartTimeValid(time, lblEndTime.getText().toString())) {
                                lblStartTime.setText(time);
                                timeSlot.setBeginTime(time);
                            } else {
                                AppUtils.showToast(baseActivity,baseActivity.getString(R.string.err_start_time_past_end_time),
                                        Toast.LENGTH_SHORT);
                            }

                        }
                    });
                }
            }
        });

        lytEndTime.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(viewHolder.getCbxWorking().isChecked()) {
                    baseActivity.showTimeDialog(new BaseActivity.OnTimeReceiveListener() {
                        @Override
                        public void onTimeReceive(TimePicker view, int hourOfDay, int minute) {
                            String time = AppUtils.reformatDate(hourOfDay + ":" + minute, TIME_FORMAT, "HH:mm");
                            if(isEndTimeValid(time, lblStartTime.getText().toString())) {
                                lblEndTime.setText(time);
                                timeSlot.setEndTime(time);
                            }else {
                                AppUtils.showToast(baseActivity,baseActivity.getString(R.string.err_end_time_before_start_time),
                                        Toast.LENGTH_SHORT);
                            }
                        }
                    });
                }
            }
        });

        btnDeleteItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // The day is looked up with holder.getIndex() at click time, and remove(Object)
                // drops the first slot equal to this one from that day's list.
                videoTimings.get(viewHolder.getIndex()).getTimeSlots().remove(timeSlot);

                viewHolder.removeClockButtons(imgStartTime);
                viewHolder.removeClockButtons(imgEndTime);

                viewHolder.getLytTimings().removeView(timingRow);
            }
        });

        viewHolder.getLytTimings().addView(timingRow);
    }

    @Override
    public void onBindViewHolder(final VideoConsultationTimingViewHolder holder, final int position)
    {

        // Holders are recycled, so every view and listener below is reset for this position.
        final VideoTimingModel videoTiming = videoTimings.get(position);
        // The index is set before setChecked, so a listener left from an earlier binding that
        // fires here writes this day's own working flag back to this same day.
        holder.setIndex(position);
        holder.getCbxWorking().setChecked(videoTiming.isWorking());

        String weekString = videoTiming.getWeekString();
        // Day names longer than three characters are cut, e.g. "Monday" becomes "Mon". Null or
        // shorter names are shown as they are.
        if (videoTiming.getWeekString()!=null && videoTiming.getWeekString().length()>3){
            weekString = videoTiming.getWeekString().substring(0,3);
        }
        holder.getLblDay().setText(weekString);

        // Extra rows from an earlier binding are unregistered from the holder's clock buttons
        // before they are removed, so no stale icons stay in its list.
        for(int intChild = 0;intChild<holder.getLytTimings().getChildCount();++intChild)
        {
            View row = holder.getLytTimings().getChildAt(intChild);
            holder.removeClockButtons((ImageView) row.findViewById(R.id.imgStartTime));
            holder.removeClockButtons((ImageView) row.findViewById(R.id.imgEndTime));
        }
        holder.getLytTimings().removeAllViews();
        // Slot 0 always uses the holder's fixed fields. Only slots from index 1 get extra rows,
        // e.g. three slots give the fixed fields plus two rows.
        if(videoTiming.getTimeSlots()!=null && !videoTiming.getTimeSlots().isEmpty())
        {
            final TimeSlot timeSlot = videoTiming.getTimeSlots().get(0);
            holder.getLblStartTime().setText(timeSlot.getBeginTime());
            holder.getLblEndTime().setText(timeSlot.getEndTime());

            for(int intIndex = 1;intIndex<videoTiming.getTimeSlots().size();++intIndex)
            {
                addViews(holder,videoTiming.getTimeSlots().get(intIndex));
            }
        } else {
            holder.getLblStartTime().setText(START_DATE);
            holder.getLblEndTime().setText(END_DATE);
        }

        holder.enableField(videoTiming.isWorking());

        // Set after setChecked above, so the programmatic check does not run this listener.
        holder.getCbxWorking().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                    holder.enableField(isChecked);
                    // holder.getIndex() is read at event time so the toggle reaches the day
                    // currently bound, not the one bound when the listener was made.
                    videoTimings.get(holder.getIndex()).setWorking(isChecked);
            }
        });

        holder.getLytStartTime().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                if(holder.getCbxWorking().isChecked())
                {
                    baseActivity.showTimeDialog(new BaseActivity.OnTimeReceiveListener() {
                        @Override
                        public void onTimeReceive(TimePicker view, int hourOfDay, int minute) {
                            String time = AppUtils.reformatDate(hourOfDay + ":" + minute, TIME_FORMAT, "HH:mm");
                            if(isStartTimeValid(time, holder.getLblEndTime().getText().toString()))
                            {
                                // The validated time is written to slot 0. A day with no slots
                                // first gets a placeholder slot so there is something to set.
                                List<TimeSlot> slots = videoTimings.get(holder.getIndex()).getTimeSlots();
                                if(slots.isEmpty()) slots.add(new TimeSlot(START_DATE,END_DATE));
                                slots.get(0).setBeginTime(time);
                                holder.getLblStartTime().setText(time);
                            } else {
                                AppUtils.showToast(baseActivity,baseActivity.getString(R.string.err_start_time_past_end_time),
                                        Toast.LENGTH_SHORT);
                            }
                        }
                    });
                }
            }
        });

        holder.getLytEndTime().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(holder.getCbxWorking().isChecked())
                {
                    baseActivity.showTimeDialog(new BaseActivity.OnTimeReceiveListener() {
                        @Override
                        public void onTimeReceive(TimePicker view, int hourOfDay, int minute) {
                            String time = AppUtils.reformatDate(hourOfDay + ":" + minute, TIME_FORMAT, "HH:mm");
                            // Validated against the fixed start label. Until a start is picked,
                            // that label holds START_DATE and any end is accepted.
                            if(isEndTimeValid(time, holder.getLblStartTime().getText().toString()))
                            {
                                List<TimeSlot> slots = videoTimings.get(holder.getIndex()).getTimeSlots();
                                if(slots.isEmpty()) slots.add(new TimeSlot(START_DATE,END_DATE));
                                slots.get(0).setEndTime(time);
                                holder.getLblEndTime().setText(time);
                            } else {
                                AppUtils.showToast(baseActivity,baseActivity.getString(R.string.err_end_time_before_start_time),
                                        Toast.LENGTH_SHORT);
                            }
                        }
                    });
                }
            }
        });

        holder.getAddTiming().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                if(holder.getCbxWorking().isChecked())
                {
                    // A new slot starts with both placeholder texts. It is appended to the model
                    // and gets its own row at the end of the timings container.
                    TimeSlot timeSlot = new TimeSlot(START_DATE,END_DATE);
                    videoTimings.get(holder.getIndex()).getTimeSlots().add(timeSlot);

                    addViews(holder,timeSlot);
                }
            }
        });

        holder.getCopyTiming().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(holder.getCbxWorking().isChecked())
                {
                    // Copying is refused while any slot of this day still shows a placeholder. A
                    // day with no slots passes and would clear every other day.
                    if(!isAllTheFieldsInViewHolderValid(holder.getIndex())) {
                        AppUtils.showToast(baseActivity,baseActivity.getString(R.string.err_invalid_time_slot_to_copy),
                                Toast.LENGTH_SHORT);
                    } else if(isOtherViewHoldersHaveValue(holder))
                    {
                        showConfirmationDialog(holder);
                    } else {
                        copyValesToOtherViewHolders(holder);
                    }
                }
            }
        });
    }

    /**
     * Builds the overwrite warning from four strings (title, description, no, yes) and four
     * colours. Only the positive button runs the copy; the negative one leaves every day as it
     * was.
     */
    private void showConfirmationDialog(final VideoConsultationTimingViewHolder holder) {
        String[] strArray = new String[]{
                baseActivity.getString(R.string.info_copy_time_overriding_title),
                baseActivity.getString(R.string.info_copy_time_overriding_desc),
                baseActivity.getString(R.string.info_copy_time_overriding_button_no),
                baseActivity.getString(R.string.info_copy_time_overriding_button_yes)};
        int[] colorsArray = new int[]{
                AppUtils.getColorFromRes(baseActivity, R.color.app_label_color),
                AppUtils.getColorFromRes(baseActivity, R.color.app_label_color_secondary),
                AppUtils.getColorFromRes(baseActivity, R.color.app_dialog_label_color),
                AppUtils.getColorFromRes(baseActivity, R.color.app_dialog_label_color)};

        Dialog dialog = new ConfirmDialog(baseActivity, strArray,
                colorsArray, new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void negativeClicked() {
            }

            @Override
            public void positiveClicked() {
                copyValesToOtherViewHolders(holder);
            }
        });
        WindowUtils.setWindowBackground(0, dialog.getWindow());
        // The dialog is not shown once the activity is destroyed, so a late click cannot open it
        // on a dead window.
        if (!baseActivity.isDestroyed()) dialog.show();
    }

    /**
     * Gives every day, including the source and non-working days, a new list holding the source
     * day's slots. Adding or removing on one day leaves the others alone, and every other day gets
     * its own TimeSlot copies, so setBeginTime or setEndTime on one day shows only there.
     */
    private void copyValesToOtherViewHolders(VideoConsultationTimingViewHolder holder) {
        // The source list is held here because the loop replaces it on the source day, and later
        // days are compared against this original reference.
        List<TimeSlot> timeSlots = videoTimings.get(holder.getIndex()).getTimeSlots();
        for(VideoTimingModel videoTiming: videoTimings) {
            List<TimeSlot> copies = new ArrayList<TimeSlot>();
            for(TimeSlot slot : timeSlots) {
                copies.add(videoTiming.getTimeSlots() == timeSlots ? slot
                        : new TimeSlot(slot.getBeginTime(), slot.getEndTime()));
            }
            videoTiming.setTimeSlots(copies);
        }
        // Rebinds every row so the fixed fields and extra rows show the copied slots.
        notifyDataSetChanged();
    }

    /**
     * A placeholder start accepts any end. Otherwise the end must be strictly later, e.g. start
     * "09:00 AM" and end "09:00 AM" give equal millis, so the check returns false.
     */
    private boolean isEndTimeValid(String endTime,String startTime)
    {
        if(START_DATE.equalsIgnoreCase(startTime.trim()))
        {
            return true;
        } else {
            return !(AppUtils.parseMillisDefault(startTime, TIME_FORMAT) >= AppUtils.parseMillisDefault(endTime, TIME_FORMAT));
        }

    }

    /**
     * The mirror of isEndTimeValid: a placeholder end accepts any start, otherwise the start must
     * be strictly earlier than the end.
     */
    private boolean isStartTimeValid(String startTime,String endTime)
    {
        if(END_DATE.equalsIgnoreCase(endTime.trim()))
        {
            return true;
        } else {
            return !(AppUtils.parseMillisDefault(startTime, TIME_FORMAT) >= AppUtils.parseMillisDefault(endTime, TIME_FORMAT));
        }
    }

    // True when any other day holds a slot whose times differ from the placeholder texts
    private boolean isOtherViewHoldersHaveValue(VideoConsultationTimingViewHolder holder) {
        // Each slot is checked on both times. Days with no slots, or with only placeholder slots,
        // do not count.
        for(int intIndex = 0;intIndex<videoTimings.size();++intIndex)
        {
            if(intIndex!= holder.getIndex()) {
                for (TimeSlot timeSlot : videoTimings.get(intIndex).getTimeSlots()) {
                    if (!START_DATE.equalsIgnoreCase(timeSlot.getBeginTime()))
                        return true;
                    if (!END_DATE.equalsIgnoreCase(timeSlot.getEndTime()))
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns false when any slot of the day still holds a placeholder start or end after
     * trimming, and true for a day with no slots.
     */
    public boolean isAllTheFieldsInViewHolderValid(int iIndex)
    {
        for (TimeSlot timeSlot : videoTimings.get(iIndex).getTimeSlots())
        {
            if(START_DATE.equalsIgnoreCase(timeSlot.getBeginTime().trim()))
                return false;

            if(END_DATE.equalsIgnoreCase(timeSlot.getEndTime().trim()))
                return false;

        }
        return true;
    }

    @Override
    public int getItemCount()
    {
        // One row per VideoTimingModel in the shared list.
        return videoTimings.size();
    }
}
