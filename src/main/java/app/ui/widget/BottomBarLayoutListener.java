/*
 * Waits for the next global layout pass of a FrameLayout, then applies a saved BottomBarState to
 * the holder exactly once.
 */
package app.ui.widget;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.privonex.health.hp.customview.bottombar.BottomBarHolder;
import com.privonex.health.hp.customview.bottombar.BottomBarState;

public final class BottomBarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final BottomBarHolder bottomBarHolder;
    public final FrameLayout layout;
    public final BottomBarState state;

    public BottomBarLayoutListener(BottomBarHolder bottomBarHolder, FrameLayout layout, BottomBarState state) {
        this.bottomBarHolder = bottomBarHolder;
        this.layout = layout;
        this.state = state;
    }

    @Override
    public final void onGlobalLayout() {
        // Unregistering first makes this run only once; left registered it would reapply the state
        // on every later layout. removeGlobalOnLayoutListener is the deprecated name of
        // removeOnGlobalLayoutListener.
        this.layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.bottomBarHolder.applyState(this.state);
    }
}
