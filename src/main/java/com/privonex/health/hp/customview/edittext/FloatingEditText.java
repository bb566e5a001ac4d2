package com.privonex.health.hp.customview.edittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** A text field that shows a validation message on itself. */
public class FloatingEditText extends AppCompatEditText {

    public FloatingEditText(Context context) {
        super(context);
    }

    public FloatingEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showError(String message) {
        setError(message);
        requestFocus();
    }

    public void setErrorText(String message) {
        showError(message);
    }
}
