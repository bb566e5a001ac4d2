package com.privonex.health.hp.customview.floatingline.fab_menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A menu button (with its toggle image) that opens and closes the action buttons added to it.
 * buttonCount counts those action buttons.
 */
public class FloatingActionMenu extends LinearLayout {
    public final FloatingActionButton menuButton;
    public final ImageView menuToggleImage;
    public int buttonCount;
    private boolean opened;

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END | Gravity.BOTTOM);
        menuToggleImage = new AppCompatImageView(context);
        menuButton = new FloatingActionButton(context, null);
        addView(menuToggleImage);
        addView(menuButton);
        menuButton.setOnClickListener(view -> {
            if (opened) close(true);
            else open();
        });
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof FloatingActionButton && child != menuButton) {
            buttonCount++;
            child.setVisibility(opened ? VISIBLE : GONE);
        }
    }

    /** Hides the action buttons; animate is not used. */
    public void close(boolean animate) {
        opened = false;
        setActionButtonsVisibility(GONE);
    }

    private void open() {
        opened = true;
        setActionButtonsVisibility(VISIBLE);
    }

    private void setActionButtonsVisibility(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != menuButton && child != menuToggleImage) {
                child.setVisibility(visibility);
            }
        }
    }
}
