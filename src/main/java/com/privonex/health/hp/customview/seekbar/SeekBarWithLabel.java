package com.privonex.health.hp.customview.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/** A seek bar between a minimum and a maximum value (0 and 100 unless set); its position is the value. */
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

    public SeekBarWithLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        seekBar = new AppCompatSeekBar(context);
        seekBar.setMax(100);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public SeekBar getProgressBar() {
        return seekBar;
    }

    public int getSeekPosition() {
        return minValue + seekBar.getProgress();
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
