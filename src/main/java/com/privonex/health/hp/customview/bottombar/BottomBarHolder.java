package com.privonex.health.hp.customview.bottombar;

/** The screen that owns a BottomBar and puts a saved state back on it (BottomBarLayoutListener). */
public interface BottomBarHolder {
    void applyState(BottomBarState state);
}
