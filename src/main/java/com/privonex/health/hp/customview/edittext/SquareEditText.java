package com.privonex.health.hp.customview.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

/** A boxed text field of several lines (notes); android:hint comes from the layout. */
public class SquareEditText extends LinearLayout {
    protected final EditText editText;

    public SquareEditText(Context context, AttributeSet attrs) {
        this(context, attrs, new AppCompatEditText(context));
    }

    protected SquareEditText(Context context, AttributeSet attrs, EditText editText) {
        super(context, attrs);
        this.editText = editText;
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        editText.setHint(a.getText(0));
        a.recycle();
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }
}
