package com.privonex.health.hp.customview.textview;

import android.content.Context;
import android.util.AttributeSet;

public class BlackTextView extends TextViewBase {

    public BlackTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
