package com.privonex.health.hp.customview.textview;

import android.content.Context;
import android.util.AttributeSet;

public class MediumTextViewTertiary extends TextViewBase {

    public MediumTextViewTertiary(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
