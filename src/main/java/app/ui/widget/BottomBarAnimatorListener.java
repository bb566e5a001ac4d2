/*
 * Restores a BottomBar once a background animation stops, whether it ends normally or is
 * cancelled: the outer container takes the stored backgroundColor, and the overlay view is hidden
 * and reset to full opacity, so the next animation starts from a known state.
 */
package app.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.privonex.health.hp.customview.bottombar.BottomBar;

import java.util.WeakHashMap;

import app.view.ViewAnimation;
import app.view.ViewUtils;

public final class BottomBarAnimatorListener extends AnimatorListenerAdapter {
    public final BottomBar bottomBar;
    public final int backgroundColor;

    public BottomBarAnimatorListener(BottomBar bar, int backgroundColor) {
        this.bottomBar = bar;
        this.backgroundColor = backgroundColor;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        resetBarState();
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        resetBarState();
    }

    public final void resetBarState() {
        bottomBar.outerContainer.setBackgroundColor(backgroundColor);
        bottomBar.backgroundOverlay.setVisibility(View.INVISIBLE);
        View overlay = bottomBar.backgroundOverlay;
        WeakHashMap<View, ViewAnimation> animators = ViewUtils.animatorMap;
        // Alpha is reset after hiding, so the overlay is fully opaque when next made visible.
        overlay.setAlpha(1f);
    }
}
