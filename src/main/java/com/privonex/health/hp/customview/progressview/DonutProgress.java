package com.privonex.health.hp.customview.progressview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A round progress indicator. */
public class DonutProgress extends ProgressBar {

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
