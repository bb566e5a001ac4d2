package com.privonex.health.hp.customview.dropdown;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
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

    /** Shows a close icon at the field's end that clears the field. */
    public void setClose(Activity activity) {
        TextInputLayout layout = (TextInputLayout) getChildAt(0);
        layout.setEndIconMode(TextInputLayout.END_ICON_CUSTOM);
        layout.setEndIconDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        layout.setEndIconOnClickListener(view -> setText(""));
    }
}
