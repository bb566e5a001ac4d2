/*
 * A general material text field: it inflates the shared material layout into this RelativeLayout,
 * reads its helper text, hint, counter and input type from XML, and applies them to the inner
 * TextInputLayout and edit text. Unlike the date field it stays fully editable. An end icon is
 * only set up when setEndIconMargin or setEndIconMode is called, and the other setters forward
 * straight to the layout or the edit text.
 */
package com.privonex.health.hp.customview.edittext.matetial;

import compat.ColorResolver;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.asterdmhealthcare.dreconsult.R;

import app.color.ColorUtils;

public class MaterialEditText extends RelativeLayout {
    public MaterialTextInputEditText editText;
    public MaterialTextInputLayout textInputLayout;

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.custom_material_edittext, this);
        // The indices point into ColorUtils.textInputAttrs and differ from the date field's, so
        // the two attribute sets must be kept apart.
        TypedArray a = getContext().obtainStyledAttributes(attrs, ColorUtils.textInputAttrs);
        this.textInputLayout = (MaterialTextInputLayout) findViewById(R.id.til);
        this.editText = (MaterialTextInputEditText) findViewById(R.id.editText);
        CharSequence helperText = a.getText(3);
        CharSequence hint = a.getText(4);
        boolean isCounterEnabled = a.getBoolean(1, false);
        int counterMaxLength = a.getInt(2, -1);
        int inputType = a.getInt(0, 0);
        // Recycling early is allowed here because every value has already been copied into the
        // locals above.
        a.recycle();
        setCounterMaxLength(counterMaxLength);
        setCounterEnabled(isCounterEnabled);
        setHelperText(helperText);
        setHint(hint);
        // The same counter value also becomes a hard input limit; -1 (no attribute) sets no
        // filter.
        setMaxLength(counterMaxLength);
        if (inputType != 0) {
            this.editText.setInputType(inputType);
        }
    }

    /**
     * Any filters already on the edit text are replaced, not added to.
     */
    private void setMaxLength(int maxLength) {
        if (maxLength != -1) {
            MaterialTextInputEditText textInputEditText = this.editText;
            InputFilter[] lengthFilterArr = new InputFilter[1];
            lengthFilterArr[0] = new InputFilter.LengthFilter(maxLength);
            textInputEditText.setFilters(lengthFilterArr);
        }
    }

    public String getText() {
        return this.editText.getText().toString();
    }

    public void setCounterEnabled(boolean enabled) {
        this.textInputLayout.setCounterEnabled(enabled);
    }

    public void setCounterMaxLength(int maxLength) {
        this.textInputLayout.setCounterMaxLength(maxLength);
    }

    /**
     * This always switches the end icon to mode 2 before moving it. The cast requires the end
     * icon's parent to use FrameLayout params, and the margins are raw pixels.
     */
    public void setEndIconMargin(int marginEnd) {
        setEndIconMode(2);
        View endIconView = findViewById(R.id.text_input_end_icon);
        FrameLayout.LayoutParams endIvLayoutParams = (FrameLayout.LayoutParams) endIconView.getLayoutParams();
        endIvLayoutParams.setMarginEnd(marginEnd);
        endIvLayoutParams.topMargin = 45;
        endIvLayoutParams.gravity = 80;
        endIconView.setLayoutParams(endIvLayoutParams);
    }

    /**
     * Whatever mode is passed, the drawable is set to the gray close icon, and a transparent tint
     * in SCREEN mode leaves its colors unchanged.
     */
    public void setEndIconMode(int iconMode) {
        this.textInputLayout.setEndIconMode(iconMode);
        this.textInputLayout.setEndIconDrawable(R.drawable.close_icon_gray);
        this.textInputLayout.setEndIconTintMode(PorterDuff.Mode.SCREEN);
        this.textInputLayout.setEndIconTintList(ColorResolver.getColorStateList(getContext(), R.color.transparent));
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
