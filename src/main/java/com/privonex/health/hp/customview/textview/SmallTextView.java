package com.privonex.health.hp.customview.textview;

import android.content.Context;
import android.util.AttributeSet;

public class SmallTextView extends TextViewBase {

    public SmallTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
