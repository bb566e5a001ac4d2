package com.privonex.health.hp.customview.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.asterdmhealthcare.dreconsult.R;

import app.ui.widget.BottomBarAnimatorListener;

/**
 * The dashboard's bar of tabs. Its children in the layout are the overlay (bottomBarOverlay) and
 * the tabs' row (bottomBarOuterContainer); a new bar colour fades in on the overlay, and
 * BottomBarAnimatorListener gives it to the row when the fade stops.
 */
public class BottomBar extends FrameLayout {
    public LinearLayout outerContainer;
    public View backgroundOverlay;
    private int barColor;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        outerContainer = findViewById(R.id.bottomBarOuterContainer);
        backgroundOverlay = findViewById(R.id.bottomBarOverlay);
    }

    public void setBarColor(int color) {
        if (color == barColor) return;
        barColor = color;
        backgroundOverlay.animate().cancel();
        backgroundOverlay.setBackgroundColor(color);
        backgroundOverlay.setAlpha(0f);
        backgroundOverlay.setVisibility(View.VISIBLE);
        backgroundOverlay.animate().alpha(1f).setDuration(200).setListener(new BottomBarAnimatorListener(this, color));
    }
}
