/*
 * Backs a RecyclerView in which each row is one weekday's working hours: a working switch, the day
 * label, the day's first time slot in the holder's own start and end fields, and any further slots
 * as rows inflated into the holder's timings layout. Edits made through the time pickers, the add,
 * delete and apply-to-all buttons write straight into the VideoTimingModel list passed in. The
 * localized start and end labels double as the "not set" value inside TimeSlot objects. Validation
 * compares times parsed with TIME_FORMAT, and apply-to-all copies one day's slots to every day
 * after an optional confirmation dialog.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.adapter;

import base.BaseActivity;
import base.WindowUtils;

import aa.ConfirmDialog;

import app.util.AppUtils;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.switchview.ThickSwitch;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder.ViewInflater;
import com.privonex.health.hp.modules.virtual_practice_settings.adapter.viewholder.PracticeLocationWorkingHoursViewHolder;
import com.privonex.health.hp.modules.virtual_practice_settings.model.TimeSlot;
import com.privonex.health.hp.modules.virtual_practice_settings.model.VideoTimingModel;

import java.util.ArrayList;
import java.util.List;

public class PracticeLocationWorkingHoursAdapter extends RecyclerView.Adapter<PracticeLocationWorkingHoursViewHolder> {
    private BaseActivity activity;
    /**
     * The caller's own list, stored without copying, so every slot edit made here is visible to
     * whoever passed it in.
     */
    private List<VideoTimingModel> videoTimings;
    /**
     * Localized placeholder label, also stored in TimeSlot.beginTime to mean "no start chosen
     * yet"; END_TIME plays the same role for end times.
     */
    private String START_TIME;
    private String END_TIME;
    /**
     * Pattern used to parse stored times when comparing them, so picked times must end up in this
     * form for the checks to order them.
     */
    private final String TIME_FORMAT = "hh:mm a";

    public PracticeLocationWorkingHoursAdapter(BaseActivity activity, List<VideoTimingModel> videoTimings) {
        this.activity = activity;
        this.videoTimings = videoTimings;
        // Both placeholders are read once here and compared case-insensitively throughout, so the
        // stored "unset" value depends on the device language at construction time.
        this.START_TIME = activity.getString(R.string.add_practice_location_textfield_label_start_time);
        this.END_TIME = activity.getString(R.string.add_practice_location_textfield_label_end_time);

    }


    @Override
    public PracticeLocationWorkingHoursViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.vp_adapter_add_practice_location_working_hours, null);
        return new PracticeLocationWorkingHoursViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PracticeLocationWorkingHoursViewHolder holder, int position) {
        VideoTimingModel videoTimingModel = videoTimings.get(position);
        // Listeners read holder.getIndex() when they fire rather than capturing position, so they
        // act on whichever day the holder was last bound to.
        holder.setIndex(position);
        holder.getCbxWorking().setChecked(videoTimingModel.isWorking());
        // Even positions get color 1 and odd ones color 2, e.g. position 0 → color 1, position 3 →
        // color 2.
        holder.itemView.setBackgroundColor((position % 2 == 0) ? AppUtils.getColorFromRes(activity, R.color.add_practice_location_working_hour_color_1) : AppUtils.getColorFromRes(activity, R.color.add_practice_location_working_hour_color_2));
        String weekString = videoTimingModel.getWeekString() != null ? videoTimingModel.getWeekString().trim() : "";
        holder.getLblDay().setText(weekString);
        // A recycled holder may still hold extra slot rows from another day, so they are cleared
        // before this day's rows are added.
        holder.getLytTimings().removeAllViews();
        if (videoTimingModel.getTimeSlots()!=null && !videoTimingModel.getTimeSlots().isEmpty()) {
            // The first slot is shown in the holder's own fields, the rest as extra rows
            TimeSlot timeSlotFromDB = videoTimingModel.getTimeSlots().get(0);
            holder.getLblStartTime().setText(timeSlotFromDB.getBeginTime());
            holder.getLblEndTime().setText(timeSlotFromDB.getEndTime());
            // Starts at 1 because slot 0 was already placed in the holder's own fields; a day with
            // three slots gets two extra rows.
            for (int index=1; index<videoTimingModel.getTimeSlots().size(); index++) {
                TimeSlot timeSlot = videoTimingModel.getTimeSlots().get(index);
                addViews(holder, timeSlot);
            }
        } else {
            // No slots, or a null list, leaves the holder showing the placeholder labels, with no
            // TimeSlot created until a time is picked.
            holder.getLblStartTime().setText(START_TIME);
            holder.getLblEndTime().setText(END_TIME);
        }
        holder.enableField(videoTimingModel.isWorking());

        // Flipping the switch enables or disables the row's fields and records the working flag on
        // the model; the slots themselves are kept.
        holder.getCbxWorking().setOncheckListener(new ThickSwitch.OnCheckListener() {
            @Override
            public void onCheck(ThickSwitch thickSwitch, boolean checked) {
                holder.enableField(checked);
                videoTimings.get(holder.getIndex()).setWorking(checked);
            }
        });
        holder.getLytStartTime().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking is ignored unless the switch's enabled flag is set.
                if (holder.getCbxWorking().enabled) {
                    activity.showTimeDialog(new BaseActivity.OnTimeReceiveListener() {
                        @Override
                        public void onTimeReceive(TimePicker timePicker, int hour, int minutes) {
                            // Hour and minute are joined without padding (9 and 5 give "9:5") and
                            // handed to AppUtils.reformatDate with TIME_FORMAT and "HH:mm" to
                            // produce the text stored and shown.
                            String formattedTime = AppUtils.reformatDate(hour + ":" + minutes, TIME_FORMAT, "HH:mm");
                            // The new start is checked against whatever the end label currently
                            // shows, placeholder included.
                            if (isStartTimeValid(formattedTime, holder.getLblEndTime().getText().toString())) {
                                // Only slot 0 is edited from the holder's own fields; a day without
                                // slots gets an unset one first.
                                List<TimeSlot> slots = videoTimings.get(holder.getIndex()).getTimeSlots();
                                if (slots.isEmpty()) slots.add(new TimeSlot(START_TIME, END_TIME));
                                slots.get(0).setBeginTime(formattedTime);
                                holder.getLblStartTime().setText(formattedTime);
                            } else {
                                AppUtils.showToast(activity, activity.getString(R.string.err_start_time_past_end_time), 0);
                            }
                        }
                    });
                }
            }
        });

        holder.getLytEndTime().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getCbxWorking().enabled) {
                    activity.showTimeDialog(new BaseActivity.OnTimeReceiveListener() {
                        @Override
                        public void onTimeReceive(TimePicker timePicker, int hour, int minutes) {
                            String formattedTime = AppUtils.reformatDate(hour + ":" + minutes, TIME_FORMAT, "HH:mm");
                            // The picked end is the first argument and the shown start the second,
                            // matching isEndTimeValid's order; the same empty-list rule as for the
                            // start time applies below.
                            if (isEndTimeValid(formattedTime, holder.getLblStartTime().getText().toString())) {
                                List<TimeSlot> slots = videoTimings.get(holder.getIndex()).getTimeSlots();
                                if (slots.isEmpty()) slots.add(new TimeSlot(START_TIME, END_TIME));
                                slots.get(0).setEndTime(formattedTime);
                                holder.getLblEndTime().setText(formattedTime);
                            } else {
                                AppUtils.showToast(activity, activity.getString(R.string.err_end_time_before_start_time), 0);
                            }
                        }
                    });
                }
            }
        });

        // Appends a placeholder slot to the day's list and shows it as an extra row; nothing is
        // validated until times are picked.
        holder.getBtnAddTiming().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getCbxWorking().enabled) {
                    TimeSlot timeSlot = new TimeSlot(START_TIME, END_TIME);
                    videoTimings.get(holder.getIndex()).getTimeSlots().add(timeSlot);
                    addViews(holder, timeSlot);
                }
            }
        });

        holder.getBtnApplyToAll().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getCbxWorking().enabled) {
                    // Copying is refused while any slot of this day still has a placeholder or an
                    // end not after its start.
                    if (!isAllTheFieldsInViewHolderValid(holder.getIndex())) {
                        AppUtils.showToast(activity, activity.getString(R.string.err_invalid_time_slot_to_copy), 0);
                        return;
                    }

                    // Asks before overwriting only when some other day already holds a real time;
                    // otherwise copies at once.
                    if (isOtherViewHoldersHaveValue(holder)) {
                        showConfirmationDialog(holder);
                    } else {
                        copyValesToOtherViewHolders(holder);
                    }

                }
            }
        });
    }

    /**
     * Builds one extra-slot row bound to the given TimeSlot object, which must be the same object
     * held in the day's list so edits here reach the model.
     */
    private void addViews(PracticeLocationWorkingHoursViewHolder holder, TimeSlot timeSlot) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with the timings layout as parent for layout params but not attached; the row
        // is added only after its listeners are set.
        View row = inflater.inflate(R.layout.vp_row_add_practice_location_time_slot, holder.getLytTimings(), false);

        RelativeLayout lytStartTime = row.findViewById(R.id.lytStartTime);
        TextViewBase lblStartTime = row.findViewById(R.id.lblStartTime);
        ImageView imgStartTime = row.findViewById(R.id.imgStartTime);

        RelativeLayout lytEndTime = row.findViewById(R.id.lytEndTime);
        TextViewBase lblEndTime = row.findViewById(R.id.lblEndTime);
        ImageView imgEndTime = row.findViewById(R.id.imgEndTime);

        RelativeLayout btnDeleteItem = row.findViewById(R.id.btnDeleteItem);

        imgStartTime.setImageResource(R.drawable.video_timingclock_red);
        imgEndTime.setImageResource(R.drawable.video_timingclock_red);

        lblStartTime.setText(timeSlot.getBeginTime());
        // Placeholder text is shown in the small-label color and a real time in the medium label
        // color; the end label uses the same rule written the other way round.
        lblStartTime.setTextColor(START_TIME.equalsIgnoreCase(timeSlot.getBeginTime().trim()) ? AppUtils.getColorFromRes(activity, R.color.app_small_label_color) : AppUtils.getColorFromRes(activity, R.color.app_label_color_medium));
        lblEndTime.setTextColor(!END_TIME.equalsIgnoreCase(timeSlot.getEndTime().trim()) ? AppUtils.getColorFromRes(activity, R.color.app_label_color_medium) : AppUtils.getColorFromRes(activity, R.color.app_small_label_color));
        lblEndTime.setText(timeSlot.getEndTime());

        lytStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getCbxWorking().enabled) {
                    activity.showTimeDialog(new BaseActivity.OnTimeReceiveListener() {
                        @Override
                        public void onTimeReceive(TimePicker timePicker, int hour, int minutes) {
                            String formattedTime = AppUtils.reformatDate(hour + ":" + minutes, TIME_FORMAT, "HH:mm");
                            // Validated against this row's own end label, not the model, so each
                            // extra row is checked independently of slot 0.
                            if (isStartTimeValid(formattedTime, lblEndTime.getText().toString())) {
                                lblStartTime.setText(formattedTime);
                                lblStartTime.setTextColor(AppUtils.getColorFromRes(activity, R.color.app_label_color_medium));
                                // Writes into the captured slot object, so no index into the list
                                // is needed.
                                timeSlot.setBeginTime(formattedTime);
                            } else {
                                AppUtils.showToast(activity, activity.getString(R.string.err_start_time_past_end_time), 0);
                            }
                        }
                    });
                }
            }
        });

        lytEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getCbxWorking().enabled) {
                    activity.showTimeDialog(new BaseActivity.OnTimeReceiveListener() {
                        @Override
                        public void onTimeReceive(TimePicker timePicker, int hour, int minutes) {
                            String formattedTime = AppUtils.reformatDate(hour + ":" + minutes, TIME_FORMAT, "HH:mm");
                            if (isEndTimeValid(formattedTime, lblStartTime.getText().toString())) {
                                lblEndTime.setText(formattedTime);
                                lblEndTime.setTextColor(AppUtils.getColorFromRes(activity, R.color.app_label_color_medium));
                                timeSlot.setEndTime(formattedTime);
                            } else {
                                AppUtils.showToast(activity, activity.getString(R.string.err_end_time_before_start_time), 0);
                            }
                        }
                    });
                }
            }
        });

        // Delete is not gated by the switch; it removes the slot from the day's current list with
        // List.remove(Object), which drops the first element equal to it, and then drops the row.
        btnDeleteItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoTimings.get(holder.getIndex()).getTimeSlots().remove(timeSlot);
                holder.getLytTimings().removeView(row);
            }
        });
        holder.getLytTimings().addView(row);
    }

    private void showConfirmationDialog(PracticeLocationWorkingHoursViewHolder holder) {
        // Title, description, negative and positive button texts in that order, with the colors
        // array below parallel to it.
        String[] texts = new String[]{activity.getString(R.string.info_copy_time_overriding_title),
                activity.getString(R.string.info_copy_time_overriding_desc),
                activity.getString(R.string.info_copy_time_overriding_button_no),
                activity.getString(R.string.info_copy_time_overriding_button_yes)
        };

        int[] colors = new int[]{AppUtils.getColorFromRes(activity, R.color.app_label_color),
                AppUtils.getColorFromRes(activity, R.color.app_label_color_secondary),
                AppUtils.getColorFromRes(activity, R.color.app_dialog_label_color),
                AppUtils.getColorFromRes(activity, R.color.app_dialog_label_color)
        };

        ConfirmDialog dg = new ConfirmDialog(activity, texts, colors, new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void negativeClicked() {

            }

            @Override
            public void positiveClicked() {
                copyValesToOtherViewHolders(holder);
            }
        });
        WindowUtils.setupWindow(Gravity.NO_GRAVITY, dg.getWindow());
        // Showing a dialog for an already destroyed activity fails, so the dialog is only shown
        // while the activity is alive.
        if (!activity.isDestroyed()) {
            dg.show();
        }
    }

    /**
     * Replaces every day's slot list, including the days already holding values; working flags are
     * not copied, only slots.
     */
    private void copyValesToOtherViewHolders(PracticeLocationWorkingHoursViewHolder currentViewHolder) {
        VideoTimingModel source = videoTimings.get(currentViewHolder.getIndex());
        List<TimeSlot> timeSlots = source.getTimeSlots();
        for (VideoTimingModel videoTiming : videoTimings) {
            // Each day, including the source day, gets its own new list; every other day gets
            // its own copies of the source day's TimeSlot objects.
            if (videoTiming == source) {
                videoTiming.setTimeSlots(new ArrayList<>(timeSlots));
                continue;
            }
            List<TimeSlot> copies = new ArrayList<>();
            for (TimeSlot slot : timeSlots) {
                copies.add(new TimeSlot(slot.getBeginTime(), slot.getEndTime()));
            }
            videoTiming.setTimeSlots(copies);
        }
        // Rebinds every row, rebuilding extra rows from the new lists and replacing all listeners.
        notifyDataSetChanged();
    }

    /**
     * Returns true as soon as any other day has a slot whose begin or end differs from its
     * placeholder; days with empty lists count as having no value.
     */
    private boolean isOtherViewHoldersHaveValue(PracticeLocationWorkingHoursViewHolder currentViewHolder) {
        for (int index = 0; index < videoTimings.size(); index++) {
            if (index != currentViewHolder.getIndex()) {
                VideoTimingModel videoTimingModels = videoTimings.get(index);
                List<TimeSlot> timeSlots = videoTimingModels.getTimeSlots();
                for (TimeSlot timeSlot : timeSlots) {
                    // Unlike the other checks, this comparison does not trim, so a placeholder
                    // with surrounding spaces counts as a value.
                    if (!START_TIME.equalsIgnoreCase(timeSlot.getBeginTime())) {
                        return true;
                    }
                    if (!END_TIME.equalsIgnoreCase(timeSlot.getEndTime())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // An end time still showing its placeholder label does not restrict the start time
    private boolean isStartTimeValid(String from, String to) {
        if (END_TIME.equalsIgnoreCase(to.trim())) return true;
        // Strict comparison, so a start equal to the end is rejected, e.g. "10:00 AM" against
        // "10:00 AM" is false.
        return AppUtils.parseMillisDefault(from, TIME_FORMAT) < AppUtils.parseMillisDefault(to, TIME_FORMAT);
    }

    // A start time still showing its placeholder label does not restrict the end time
    private boolean isEndTimeValid(String from, String to) {
        // Arguments are the candidate end first and the start it is checked against second.
        if (START_TIME.equalsIgnoreCase(to.trim())) return true;

        // True only when the start parses earlier than the end, e.g. start "09:00 AM" and end
        // "05:00 PM" passes, while the reverse shows the error toast.
        return AppUtils.parseMillisDefault(to, TIME_FORMAT) < AppUtils.parseMillisDefault(from, TIME_FORMAT);
    }

    @Override
    public int getItemCount() {
        // One row per entry in the day list.
        return videoTimings.size();
    }

    /**
     * Checks one day's slots in list order and stops at the first slot that is not fully set or
     * out of order; a day with no slots passes. For example, slots ("09:00 AM", "11:00 AM") and
     * (START_TIME, "02:00 PM") fail on the second slot.
     */
    public boolean isAllTheFieldsInViewHolderValid(int index) {
        VideoTimingModel videoTimingModels = videoTimings.get(index);
        List<TimeSlot> timeSlots = videoTimingModels.getTimeSlots();
        for (TimeSlot timeSlot : timeSlots) {
            if (START_TIME.equalsIgnoreCase(timeSlot.getBeginTime().trim())) return false;
            if (END_TIME.equalsIgnoreCase(timeSlot.getEndTime().trim())) return false;
            // End is passed first and begin second, so this fails when the begin does not parse
            // strictly earlier than the end.
            if (!isEndTimeValid(timeSlot.getEndTime().trim(), timeSlot.getBeginTime().trim()))
                return false;
        }
        return true;
    }

}
