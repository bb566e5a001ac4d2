/*
 * Tracks vertical nested-scroll movement for a CoordinatorLayout behavior and turns it into a
 * direction, 1 or -1, passed to BottomBarScrollBehavior.handleDirection. Running totals restart
 * from zero whenever the sign of dy flips. k and m cast this to BottomBarScrollBehavior, so the
 * concrete behavior must be that type.
 */
package app.ui.widget;

import android.os.Parcelable;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.view.InsetsWrapper;

public abstract class FlingScrollBehavior<V extends View> extends
        CoordinatorLayout.Behavior<V> {
    public int nestedScrollOffset = 0;
    public int scrollDirection = 0;
    public int pendingScroll = 0;

    @Override
    public final InsetsWrapper c(InsetsWrapper insets) {
        return insets;
    }

    @Override
    public final void q() {
    }

    @Override
    public final Parcelable t(View child) {
        return View.BaseSavedState.EMPTY_STATE;
    }

    @Override
    public final boolean u(int axes) {
        // Accepts a gesture only when its axes include the vertical one.
        return (axes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public final void w() {
    }

    @Override
    public final boolean l(View child) {
        return false;
    }

    @Override
    public final void o(int dy) {
        // With an offset of 30, dy -5 first clears it to 0, leaving -5 afterwards.
        if ((dy > 0 && nestedScrollOffset < 0) || (dy < 0 && nestedScrollOffset > 0)) {
            nestedScrollOffset = 0;
        }
        nestedScrollOffset += dy;
    }

    @Override
    public final boolean k(View target, float velocityY) {
        // A velocity of exactly 0 counts as direction -1.
        scrollDirection = velocityY > 0 ? 1 : -1;
        ((BottomBarScrollBehavior) this).handleDirection(target, scrollDirection);
        return true;
    }

    @Override
    public final void m(View child, int dy) {
        // scrollDirection changes only on a reversal, so starting from 0 with dy 5 leaves
        // pendingScroll at 5 but passes direction 0.
        if (dy > 0 && pendingScroll < 0) {
            pendingScroll = 0;
            scrollDirection = 1;
        } else if (dy < 0 && pendingScroll > 0) {
            pendingScroll = 0;
            scrollDirection = -1;
        }
        pendingScroll += dy;
        ((BottomBarScrollBehavior) this).handleDirection(child, scrollDirection);
    }
}
