package com.privonex.health.hp.customview.bottombar;

import java.io.Serializable;

/** What a BottomBar keeps across its screen's recreation: the selected tab. */
public class BottomBarState implements Serializable {
    public final int selectedTab;

    public BottomBarState(int selectedTab) {
        this.selectedTab = selectedTab;
    }
}
