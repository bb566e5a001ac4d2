package com.privonex.health.hp.customview.textview;

import android.content.Context;
import android.util.AttributeSet;

public class SubTitleTextView extends TextViewBase {

    public SubTitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
