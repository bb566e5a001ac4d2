/*
 * Base holder for journal rows: it keeps the host activity for subclasses, declares
 * bindViewHolder, and maps each view type to its concrete holder.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.journal.adapter.viewholder;

import base.BaseActivity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hp.modules.patient_health_data.fragments.journal.model.CommentModel;

public abstract class HealthJournalViewHolder extends RecyclerView.ViewHolder {

    /**
     * Subclasses use it to build attachment URLs, open the gallery, read strings and reach the
     * journal fragment.
     */
    public BaseActivity baseActivity;

    public HealthJournalViewHolder(BaseActivity baseActivity, View view) {
        super(view);
        this.baseActivity = baseActivity;
    }

    public abstract void bindViewHolder(CommentModel comment);

    public static HealthJournalViewHolder getViewHolder(final BaseActivity baseActivity, final View view, int viewType) {
        switch (viewType) {
            case 0:
                return new HealthJournalSeparatorViewHolder(baseActivity, view);
            case 1:
                return new HealthJournalPatientViewHolder(baseActivity, view);
            case 3:
                return new HealthJournalDoctorViewHolder(baseActivity, view);
            // Type 2 or any other unlisted type gets a holder whose bind does nothing, so the
            // inflated layout is left unchanged.
            default:
                return new HealthJournalViewHolder(baseActivity, view) {
                    @Override
                    public void bindViewHolder(CommentModel comment) {

                    }
                };
        }
    }
}
