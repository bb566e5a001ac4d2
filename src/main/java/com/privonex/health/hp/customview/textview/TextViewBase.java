package com.privonex.health.hp.customview.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The app's text view; its kinds (medium, small, subtitle ...) take their look from the layouts. */
public class TextViewBase extends AppCompatTextView {

    public TextViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
