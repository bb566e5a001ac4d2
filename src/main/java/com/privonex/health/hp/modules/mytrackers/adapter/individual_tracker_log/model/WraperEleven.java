package com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model;

import android.view.View;
import android.widget.ImageView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.modules.mytrackers.models.IndividualTrackerLogModel;

import base.BaseActivity;

/** A line of the entry's detail: a plan it is monitored under, or an event of its history, with its icon. */
public class WraperEleven {
    private final ImageView imageViewIcon;
    private final MediumTextView textViewTitle;
    private final SmallTextView textViewSubject;

    public WraperEleven(View v) {
        imageViewIcon = v.findViewById(R.id.imageViewIcon);
        textViewTitle = v.findViewById(R.id.textViewTitle);
        textViewSubject = v.findViewById(R.id.textViewSubject);
    }

    /** The subject line is hidden when there is none. */
    public void setTypeElevenView(WraperEleven wraperEleven, IndividualTrackerLogModel model, BaseActivity activity) {
        wraperEleven.imageViewIcon.setImageResource(model.getImageResorce());
        wraperEleven.textViewTitle.setText(model.getTitle());
        wraperEleven.textViewSubject.setText(model.getSubject());
        wraperEleven.textViewSubject.setVisibility(model.getSubject().isEmpty() ? View.GONE : View.VISIBLE);
    }
}
