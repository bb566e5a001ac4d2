package com.privonex.health.hp.customview.edittext;

import android.content.Context;
import android.util.AttributeSet;

import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;

/** A text field of several lines that counts the characters typed. */
public class AutoEditTextExtCount extends FloatingMultiLineEditTextExt {

    public AutoEditTextExtCount(Context context, AttributeSet attrs) {
        super(context, attrs);
        textInputLayout.setCounterEnabled(true);
    }
}
