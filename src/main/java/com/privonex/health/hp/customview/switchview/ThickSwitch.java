package com.privonex.health.hp.customview.switchview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * An on/off switch. checked and checkedState hold its state; a tap tells the OnCheckListener,
 * setChecked does not.
 */
public class ThickSwitch extends SwitchCompat {

    public interface OnCheckListener {
        void onCheck(ThickSwitch thickSwitch, boolean checked);
    }

    public boolean checked;
    public boolean checkedState;
    /** Whether the switch takes taps, as setEnabled left it. */
    public boolean enabled;
    private OnCheckListener onCheckListener;

    public ThickSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read here, as a field initializer would run after the layout's android:enabled is applied
        enabled = isEnabled();
    }

    public void setOncheckListener(OnCheckListener listener) {
        this.onCheckListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        this.checked = checked;
        this.checkedState = checked;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.enabled = enabled;
    }

    @Override
    public void toggle() {
        super.toggle();
        if (onCheckListener != null) onCheckListener.onCheck(this, isChecked());
    }
}
