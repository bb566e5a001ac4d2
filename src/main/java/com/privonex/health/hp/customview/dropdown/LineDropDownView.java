package com.privonex.health.hp.customview.dropdown;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.privonex.health.hp.models.DropDownModel;

/** A DropDownView drawn as an underlined line; screens attach their own click listener to clickView. */
public class LineDropDownView extends DropDownView {

    public interface SelectionListener {
        void OnItemSelected(DropDownModel item);
    }

    public interface LineItemSelectedListener extends SelectionListener {
    }

    /** The same view as clickTarget. */
    public final View clickView;

    public LineDropDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        clickView = clickTarget;
    }
}
