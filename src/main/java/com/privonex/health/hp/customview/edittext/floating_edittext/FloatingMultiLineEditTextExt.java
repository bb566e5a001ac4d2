package com.privonex.health.hp.customview.edittext.floating_edittext;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

/** A FloatingEditTextExt for text of several lines. */
public class FloatingMultiLineEditTextExt extends FloatingEditTextExt {

    public FloatingMultiLineEditTextExt(Context context, AttributeSet attrs) {
        super(context, attrs);
        getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        getEditText().setSingleLine(false);
    }
}
