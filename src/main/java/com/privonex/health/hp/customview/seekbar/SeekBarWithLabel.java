package com.privonex.health.hp.customview.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar between a minimum and a maximum value (0 and 100 unless set); its position is the value.
 * With android:stepSize in the layout the bar is read in steps: setSeekPosition takes the bar's value
 * (0 to 100) and getSeekPosition gives the step it falls in (value / stepSize).
 */
public class SeekBarWithLabel extends LinearLayout {

    public interface SeekChangeListener extends SeekBar.OnSeekBarChangeListener {
    }

    public interface ProgressListener extends SeekBar.OnSeekBarChangeListener {
    }

    public interface SeekBarChangeListener extends SeekBar.OnSeekBarChangeListener {
    }

    public interface OnSeekBarChangeListener extends SeekBar.OnSeekBarChangeListener {
    }

    private final AppCompatSeekBar seekBar;
    private int minValue;
    private final int step;

    public SeekBarWithLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        seekBar = new AppCompatSeekBar(context);
        seekBar.setMax(100);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.stepSize});
        step = Math.max(1, (int) a.getFloat(0, 1));
        a.recycle();
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public SeekBar getProgressBar() {
        return seekBar;
    }

    public int getSeekPosition() {
        return (minValue + seekBar.getProgress()) / step;
    }

    public void setSeekPosition(int position) {
        seekBar.setProgress(position - minValue);
    }

    public void setMinValue(int minValue) {
        int max = seekBar.getMax() + this.minValue;
        this.minValue = minValue;
        seekBar.setMax(max - minValue);
    }

    public void setMaxValue(int maxValue) {
        seekBar.setMax(maxValue - minValue);
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }
}
