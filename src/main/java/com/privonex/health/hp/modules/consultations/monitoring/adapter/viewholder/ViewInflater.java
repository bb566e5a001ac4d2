package com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Inflates a list row's layout for its parent list, not yet attached to it. */
public class ViewInflater {

    /** root: where the row is attached; null leaves that to the list. */
    public static View inflate(ViewGroup parent, int layout, ViewGroup root) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root == null ? parent : root, root != null);
    }
}
