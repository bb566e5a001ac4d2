/*
 * Holds a separator row, the holder used for view type 0; it binds nothing, so the inflated layout
 * is shown unchanged whatever comment it is given.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.journal.adapter.viewholder;

import base.BaseActivity;

import android.view.View;

import com.privonex.health.hp.modules.patient_health_data.fragments.journal.model.CommentModel;

public class HealthJournalSeparatorViewHolder extends HealthJournalViewHolder {

    public HealthJournalSeparatorViewHolder(BaseActivity baseActivity, View view) {
        super(baseActivity, view);
    }

    @Override
    public void bindViewHolder(final CommentModel comment) {
    }
}
