package com.privonex.health.hp.customview.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

/** A layout that shows the touch ripple when tapped. */
public class RippleViewLayout3 extends RelativeLayout {

    public RippleViewLayout3(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedValue ripple = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, ripple, true);
        setForeground(context.getDrawable(ripple.resourceId));
    }
}
