package com.privonex.health.hp.customview.radiobutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * A radio button with its label (android:text) and an int value. A tap toggles it and tells the
 * listener; setChecked does not.
 */
public class RadioButtonCustom extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean checked);
    }

    private final AppCompatRadioButton radioButton;
    private final TextView textView;
    private OnCheckedChangeListener listener;
    private int value;

    public RadioButtonCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        radioButton = new AppCompatRadioButton(context);
        radioButton.setClickable(false);
        radioButton.setFocusable(false);
        textView = new AppCompatTextView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        textView.setText(a.getText(0));
        a.recycle();
        addView(radioButton);
        addView(textView);
        setOnClickListener(view -> {
            radioButton.setChecked(!radioButton.isChecked());
            if (listener != null) listener.onCheckedChanged(radioButton.isChecked());
        });
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public void setChecked(boolean checked) {
        radioButton.setChecked(checked);
    }

    public boolean getChecked() {
        return radioButton.isChecked();
    }

    public TextView getTextView() {
        return textView;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
