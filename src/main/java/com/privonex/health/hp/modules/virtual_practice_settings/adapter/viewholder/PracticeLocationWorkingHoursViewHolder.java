package com.privonex.health.hp.modules.virtual_practice_settings.adapter.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.switchview.ThickSwitch;

/**
 * One day of a practice location's working hours: the working switch, the day, the first slot's
 * start and end, the rows of the further slots, and the add and apply-to-all buttons.
 */
public class PracticeLocationWorkingHoursViewHolder extends RecyclerView.ViewHolder {

    private int index;
    private final ThickSwitch cbxWorking;
    private final TextView lblDay, lblStartTime, lblEndTime;
    private final View lytStartTime, lytEndTime, btnAddTiming, btnApplyToAll;
    private final ViewGroup lytTimings;

    public PracticeLocationWorkingHoursViewHolder(View itemView) {
        super(itemView);
        cbxWorking = itemView.findViewById(R.id.cbxWorking);
        lblDay = itemView.findViewById(R.id.lblDay);
        lblStartTime = itemView.findViewById(R.id.lblStartTime);
        lblEndTime = itemView.findViewById(R.id.lblEndTime);
        lytStartTime = itemView.findViewById(R.id.lytStartTime);
        lytEndTime = itemView.findViewById(R.id.lytEndTime);
        btnAddTiming = itemView.findViewById(R.id.btnAddTiming);
        btnApplyToAll = itemView.findViewById(R.id.btnApplyToAll);
        lytTimings = itemView.findViewById(R.id.lytTimings);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public ThickSwitch getCbxWorking() {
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

    public View getBtnAddTiming() {
        return btnAddTiming;
    }

    public View getBtnApplyToAll() {
        return btnApplyToAll;
    }

    public ViewGroup getLytTimings() {
        return lytTimings;
    }

    /** Shows the day's times and buttons as usable (a working day) or dimmed. */
    public void enableField(boolean enabled) {
        float alpha = enabled ? 1f : 0.4f;
        for (View view : new View[]{lblStartTime, lblEndTime, btnAddTiming, btnApplyToAll, lytTimings}) {
            view.setAlpha(alpha);
        }
    }
}
