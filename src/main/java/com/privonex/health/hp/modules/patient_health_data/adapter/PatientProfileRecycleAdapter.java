/*
 * Shows patient-profile rows as title and content pairs in a RecyclerView and reports row taps
 * back to ProfileFragment. In each String[] of the data list, element 0 is the title and element 1
 * is the content. A tap passes the row's current title text to onListItemClicked, so the fragment
 * identifies the row by its title, not by its position.
 */
package com.privonex.health.hp.modules.patient_health_data.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder.ViewInflater;
import com.privonex.health.hp.modules.patient_health_data.fragments.ProfileFragment;

import java.util.List;

public class PatientProfileRecycleAdapter extends RecyclerView.Adapter<PatientProfileRecycleAdapter.PatientProfileViewHolder> {

    private ProfileFragment baseFragment;
    /**
     * Each entry needs at least two elements; a shorter array throws
     * ArrayIndexOutOfBoundsException in onBindViewHolder.
     */
    private List<String[]> dataSource;

    @Override
    public PatientProfileViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // One row view is built per holder; scrolling reuses holders and rebinds new data to them
        // through onBindViewHolder.
        View itemView = ViewInflater.inflate(viewGroup, R.layout.adapter_patient_health_data_profile_row, null);
        return new PatientProfileViewHolder(itemView);
    }

    public PatientProfileRecycleAdapter(ProfileFragment baseFragment, List<String[]> data) {
        this.baseFragment = baseFragment;
        this.dataSource = data;
    }

    @Override
    public int getItemCount() {
        return dataSource.size();
    }

    @Override
    public void onBindViewHolder(PatientProfileViewHolder patientProfileViewHolder, int pos) {

        patientProfileViewHolder.txtTitle.setText(dataSource.get(pos)[0]);
        patientProfileViewHolder.txtContent.setText(dataSource.get(pos)[1]);

    }

    /**
     * An inner class rather than a static one, so each holder can reach its adapter's baseFragment
     * for the click callback.
     */
    public class PatientProfileViewHolder extends RecyclerView.ViewHolder {

        public MediumTextView txtTitle;
        public SmallTextView txtContent;

        public PatientProfileViewHolder(View view) {

            super(view);

            txtTitle = (MediumTextView) view.findViewById(R.id.txtTitle);
            txtContent = (SmallTextView) view.findViewById(R.id.txtContent);
            // The listener is set once per holder and reads txtTitle at click time, so it reports
            // whichever title was last bound to this reused row.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    baseFragment.onListItemClicked(txtTitle.getText().toString());
                }
            });
        }
    }
}
