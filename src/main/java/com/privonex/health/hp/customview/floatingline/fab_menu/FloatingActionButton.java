package com.privonex.health.hp.customview.floatingline.fab_menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

/** A round action button; in a FloatingActionMenu it may have a label beside it. */
public class FloatingActionButton extends AppCompatImageButton {
    View labelView;

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The label the menu shows for this button, or null. */
    public View getLabelView() {
        return labelView;
    }

    public void hideButton() {
        setVisibility(INVISIBLE);
    }

    public void showButton() {
        setVisibility(VISIBLE);
    }
}
