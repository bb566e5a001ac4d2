package com.privonex.health.hp.customview.textview;

import android.content.Context;
import android.util.AttributeSet;

public class MediumTextView extends TextViewBase {

    public MediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
