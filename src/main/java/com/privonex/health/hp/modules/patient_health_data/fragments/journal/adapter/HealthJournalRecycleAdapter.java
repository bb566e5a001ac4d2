/*
 * Shows journal comments in a RecyclerView, one row per comment, with the layout and view holder
 * chosen by each comment's type. onCreateViewHolder inflates the layout for a type and passes it
 * to HealthJournalViewHolder.getViewHolder, and onBindViewHolder hands the comment to that holder.
 * Binding the last row also asks the journal fragment of a hosting PatientHealthDataActivity for
 * the next page.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.journal.adapter;

import base.BaseActivity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.modules.patient_health_data.fragments.journal.adapter.viewholder.HealthJournalViewHolder;
import com.privonex.health.hp.modules.patient_health_data.fragments.journal.model.CommentModel;
import com.privonex.health.hp.modules.patient_health_data.ui.PatientHealthDataActivity;

import java.util.List;

public class HealthJournalRecycleAdapter extends RecyclerView.Adapter<HealthJournalViewHolder> {

    private List<CommentModel> commentsList;
    private BaseActivity baseActivity;

    public HealthJournalRecycleAdapter(BaseActivity baseActivity, List<CommentModel> commentsList) {
        this.baseActivity = baseActivity;
        this.commentsList = commentsList;
    }

    @Override
    public int getItemCount() {
        return commentsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The comment's own type is the view type, so it drives both the layout chosen below and
        // the holder class picked in getViewHolder.
        return commentsList.get(position).getType();
    }

    @Override
    public void onBindViewHolder(HealthJournalViewHolder holder, int position) {
        holder.bindViewHolder(commentsList.get(position));

        /* last row reached: ask the journal fragment for the next page */
        if (getItemCount() != 0) {
            // With 20 comments, binding position 19 requests the next page.
            if (position == getItemCount() - 1) {
                if(baseActivity != null && baseActivity instanceof PatientHealthDataActivity) {
                    // Any exception from the fragment chain is swallowed, so the row still
                    // finishes binding.
                    try {
                        ((PatientHealthDataActivity) baseActivity).getFragment().getJournalFragment().getNextPage();
                    } catch(Exception e) {
                        /* paging failures are ignored */
                    }
                }
            }
        }
    }

    @Override
    public HealthJournalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = null;

        // Type 3 gets the doctor row, type 1 the patient row, and any other type, including 0, the
        // separator row.
        if (viewType == 3) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vp_adapter_health_journal_doctor_row, null);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate((viewType == 1) ? R.layout.vp_adapter_health_journal_patient_row : R.layout.vp_adapter_health_journal_separator_row, null);
        }

        return (HealthJournalViewHolder.getViewHolder(baseActivity, view, viewType));
    }
}
