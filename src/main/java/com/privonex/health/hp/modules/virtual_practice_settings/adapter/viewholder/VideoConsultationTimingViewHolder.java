package com.privonex.health.hp.modules.virtual_practice_settings.adapter.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.asterdmhealthcare.dreconsult.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One day of the video-consultation hours: the working check box, the day, the first slot's
 * start and end, the rows of the further slots, and the add and copy buttons. The clock icons of
 * every slot dim while the day is not a working day.
 */
public class VideoConsultationTimingViewHolder extends RecyclerView.ViewHolder {

    private int index;
    private final CompoundButton cbxWorking;
    private final TextView lblDay, lblStartTime, lblEndTime;
    private final View lytStartTime, lytEndTime, addTiming, copyTiming;
    private final ViewGroup lytTimings;
    private final List<ImageView> clockButtons = new ArrayList<>();
    private boolean enabled = true;

    public VideoConsultationTimingViewHolder(View itemView) {
        super(itemView);
        cbxWorking = itemView.findViewById(R.id.cbxWorking);
        lblDay = itemView.findViewById(R.id.lblDay);
        lblStartTime = itemView.findViewById(R.id.lblStartTime);
        lblEndTime = itemView.findViewById(R.id.lblEndTime);
        lytStartTime = itemView.findViewById(R.id.lytStartTime);
        lytEndTime = itemView.findViewById(R.id.lytEndTime);
        addTiming = itemView.findViewById(R.id.btnAddTiming);
        copyTiming = itemView.findViewById(R.id.btnCopyTiming);
        lytTimings = itemView.findViewById(R.id.lytTimings);
        addClockButtons(itemView.findViewById(R.id.imgStartTime));
        addClockButtons(itemView.findViewById(R.id.imgEndTime));
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public CompoundButton getCbxWorking() {
        return cbxWorking;
    }

    public TextView getLblDay() {
        return lblDay;
    }

    public TextView getLblStartTime() {
        return lblStartTime;
    }

    public TextView getLblEndTime() {
        return lblEndTime;
    }

    public View getLytStartTime() {
        return lytStartTime;
    }

    public View getLytEndTime() {
        return lytEndTime;
    }

    public View getAddTiming() {
        return addTiming;
    }

    public View getCopyTiming() {
        return copyTiming;
    }

    public ViewGroup getLytTimings() {
        return lytTimings;
    }

    /** Shows the day's times and buttons as usable (a working day) or dimmed. */
    public void enableField(boolean enabled) {
        this.enabled = enabled;
        float alpha = enabled ? 1f : 0.4f;
        for (View view : new View[]{lblStartTime, lblEndTime, addTiming, copyTiming, lytTimings}) {
            view.setAlpha(alpha);
        }
        for (ImageView clock : clockButtons) {
            clock.setAlpha(alpha);
        }
    }

    public void addClockButtons(ImageView clock) {
        clockButtons.add(clock);
        clock.setAlpha(enabled ? 1f : 0.4f);
    }

    public void removeClockButtons(ImageView clock) {
        clockButtons.remove(clock);
    }
}
