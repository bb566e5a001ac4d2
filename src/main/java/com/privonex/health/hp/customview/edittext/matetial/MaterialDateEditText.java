/*
 * Builds a date field by inflating the shared material layout into this RelativeLayout and setting
 * up its TextInputLayout from XML attributes. The text cannot be typed: the edit text is made
 * non-focusable, shows no cursor and has no key listener, so its content comes through the
 * DateFieldTouchListener built with this view or through setText. A start icon is always set up,
 * and a styled end icon is added unless attribute index 1 is true. The public setters forward
 * straight to the layout or the edit text.
 */
package com.privonex.health.hp.customview.edittext.matetial;

import compat.ColorResolver;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.asterdmhealthcare.dreconsult.R;
import com.google.android.material.internal.CheckableImageButton;

import app.color.ColorUtils;
import listeners.DateFieldTouchListener;

public class MaterialDateEditText extends RelativeLayout {
    public static final int DEFAULT_FLAG = InputType.TYPE_NULL;
    public MaterialTextInputEditText editText;
    public CheckableImageButton endIconView;
    public MaterialTextInputLayout textInputLayout;
    public CheckableImageButton startIconView;

    public MaterialDateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating must come first, because the findViewById calls below search the inflated
        // children and the casts and layout-param calls depend on them.
        LayoutInflater.from(getContext()).inflate(R.layout.custom_material_edittext, this);
        TypedArray ta = getContext().obtainStyledAttributes(attrs, ColorUtils.clearableTextAttrs);
        this.textInputLayout = (MaterialTextInputLayout) findViewById(R.id.til);
        this.editText = (MaterialTextInputEditText) findViewById(R.id.editText);
        this.startIconView = (CheckableImageButton) findViewById(R.id.text_input_start_icon);
        this.endIconView = (CheckableImageButton) findViewById(R.id.text_input_end_icon);
        // Indices point into ColorUtils.clearableTextAttrs; a missing counter length reads as -1
        // and a missing input type as 0, and the checks further down treat those as unset.
        CharSequence helperText = ta.getText(4);
        CharSequence hint = ta.getText(5);
        boolean isCounterEnabled = ta.getBoolean(2, false);
        int counterMaxLength = ta.getInt(3, -1);
        int inputType = ta.getInt(0, 0);
        setCounterMaxLength(counterMaxLength);
        setCounterEnabled(isCounterEnabled);
        setHelperText(helperText);
        setHint(hint);
        // One value drives both the counter display and the real input limit: 10 gives a counter
        // out of 10, and the filter rejects an 11th character.
        setMaxLength(counterMaxLength);
        // The cast requires the start icon's parent in the inflated layout to use LinearLayout
        // params; the sizes and margins below are raw pixels and are not scaled for screen
        // density.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.startIconView.getLayoutParams();
        layoutParams.topMargin = 15;
        layoutParams.height = 110;
        layoutParams.width = 110;
        this.startIconView.setLayoutParams(layoutParams);
        this.startIconView.setScaleType(ImageView.ScaleType.FIT_XY);
        this.startIconView.setPadding(0, 10, 20, 10);
        this.textInputLayout.setStartIconDrawable(2131232089);
        this.textInputLayout.setStartIconTintMode(PorterDuff.Mode.SCREEN);
        // A fully transparent tint in SCREEN mode leaves the drawable's own colors unchanged,
        // since screening with a zero source returns the destination.
        this.textInputLayout.setStartIconTintList(ColorResolver.getColorStateList(getContext(), R.color.transparent));
        if (!ta.getBoolean(1, false)) {
            // The cast requires the end icon's parent to use FrameLayout params.
            FrameLayout.LayoutParams endIvLayoutParams = (FrameLayout.LayoutParams) this.endIconView.getLayoutParams();
            endIvLayoutParams.topMargin = 45;
            endIvLayoutParams.gravity = 80;
            this.endIconView.setLayoutParams(endIvLayoutParams);
            this.textInputLayout.setEndIconMode(2);
            this.textInputLayout.setEndIconDrawable(R.drawable.close_icon_gray);
            this.textInputLayout.setEndIconTintMode(PorterDuff.Mode.SCREEN);
            this.textInputLayout.setEndIconTintList(ColorResolver.getColorStateList(getContext(), R.color.transparent));
        }
        // Recycling must wait until after the last read at index 1 above, because a recycled
        // TypedArray can no longer be read.
        ta.recycle();
        this.editText.setFocusable(false);
        this.editText.setCursorVisible(false);
        // Without a key listener the keyboard cannot edit the text, while setText still can.
        this.editText.setKeyListener(null);
        this.editText.setOnTouchListener(new DateFieldTouchListener(this));
        if (inputType != 0) {
            this.editText.setInputType(inputType);
        }
    }

    /**
     * setFilters replaces every filter already on the edit text with this single length filter; -1
     * skips the call and leaves the existing filters in place.
     */
    private void setMaxLength(int maxLength) {
        if (maxLength != -1) {
            MaterialTextInputEditText textInputEditText = this.editText;
            InputFilter[] lengthFilterArr = new InputFilter[1];
            lengthFilterArr[0] = new InputFilter.LengthFilter(maxLength);
            textInputEditText.setFilters(lengthFilterArr);
        }
    }

    /**
     * Gives an empty string for an empty field.
     */
    public String getText() {
        return this.editText.getText().toString();
    }

    public void setCounterEnabled(boolean enabled) {
        this.textInputLayout.setCounterEnabled(enabled);
    }

    public void setCounterMaxLength(int maxLength) {
        this.textInputLayout.setCounterMaxLength(maxLength);
    }

    public void setError(CharSequence errorText) {
        this.textInputLayout.setError(errorText);
    }

    public void setErrorEnabled(boolean enabled) {
        this.textInputLayout.setErrorEnabled(enabled);
    }

    public void setHelperText(CharSequence helperText) {
        this.textInputLayout.setHelperText(helperText);
    }

    public void setHint(CharSequence hint) {
        this.textInputLayout.setHint(hint);
    }

    public void setText(String text) {
        this.editText.setText(text);
    }
}
