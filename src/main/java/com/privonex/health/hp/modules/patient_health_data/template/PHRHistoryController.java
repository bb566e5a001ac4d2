package com.privonex.health.hp.modules.patient_health_data.template;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * The history section of a health-record item's screen: one line an event (what changed, when and
 * by whom), in the view group it is given.
 */
public class PHRHistoryController {
    private final ViewGroup historyBase;

    public PHRHistoryController(View historyBase) {
        this.historyBase = (ViewGroup) historyBase;
    }

    /** Shows these events in place of the ones shown. */
    public void addHistories(List<String> events) {
        historyBase.removeAllViews();
        for (String event : events) {
            TextView line = new TextView(historyBase.getContext());
            line.setText(event);
            line.setPadding(0, 8, 0, 8);
            historyBase.addView(line);
        }
    }
}
