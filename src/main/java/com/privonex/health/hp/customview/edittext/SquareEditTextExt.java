package com.privonex.health.hp.customview.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** A SquareEditText whose field is handed out, for its error. */
public class SquareEditTextExt extends SquareEditText {

    public SquareEditTextExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditText getEditTextCustomSquareExt() {
        return editText;
    }
}
