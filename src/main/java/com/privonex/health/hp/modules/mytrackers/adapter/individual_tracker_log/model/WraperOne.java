package com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model;

import android.view.View;
import android.widget.ImageView;

import com.asterdmhealthcare.dreconsult.R;

/** A log row's arrow and base line, which the entry's detail screen hides on its first row. */
public class WraperOne {
    private final ImageView imageViewArrow;
    private final View grayBaseLine;

    public WraperOne(View v) {
        imageViewArrow = v.findViewById(R.id.imageViewArrow);
        grayBaseLine = v.findViewById(R.id.grayBaseLine);
    }

    public ImageView getImageViewArrow() {
        return imageViewArrow;
    }

    public View getGrayBaseLine() {
        return grayBaseLine;
    }
}
