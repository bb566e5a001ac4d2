package com.privonex.health.hp.customview.textview;

import android.content.Context;
import android.util.AttributeSet;

public class TextViewTertiary extends TextViewBase {

    public TextViewTertiary(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
