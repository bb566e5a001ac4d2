package com.privonex.health.hp.customview.textview;

import android.content.Context;
import android.util.AttributeSet;

public class MediumTextViewSecondary extends TextViewBase {

    public MediumTextViewSecondary(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
