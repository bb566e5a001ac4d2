package com.privonex.health.hp.customview.textview;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Text shown as a link (underlined); a tap runs its click listener. */
public class LinkTypeText extends TextViewBase {

    /** A click listener that carries the parameters of the request its click sends. */
    public interface ParamClickListener extends View.OnClickListener {
    }

    public LinkTypeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
}
