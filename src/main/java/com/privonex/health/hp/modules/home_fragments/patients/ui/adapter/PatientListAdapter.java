/*
 * Binds the activity's patient list into rows showing a photo, the name, and gender with date of
 * birth, and forwards row taps and reaching the end of the list to PatientListActivity. It holds
 * the same list object the activity fills, so new pages appear once the activity refreshes the
 * view.
 */
package com.privonex.health.hp.modules.home_fragments.patients.ui.adapter;

import base.BaseActivity;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.imageview.CachedCircularImageView;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder.ViewInflater;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Patient;
import com.privonex.health.hp.modules.home_fragments.patients.ui.activity.PatientListActivity;
import com.privonex.health.hp.modules.home_fragments.patients.ui.adapter.viewHolder.PatientListViewHolder;

import java.util.List;

import app.util.AppUtils;

public class PatientListAdapter extends RecyclerView.Adapter<PatientListViewHolder> {

    private BaseActivity baseActivity;
    private List<Patient> patients;

    public PatientListAdapter(BaseActivity baseActivity, List<Patient> patients) {
        this.baseActivity = baseActivity;
        this.patients = patients;
    }

    @Override
    public PatientListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PatientListViewHolder(ViewInflater.inflate(parent, R.layout.vp_adapter_add_log_consultation_patient_list, null));
    }

    @Override
    public void onBindViewHolder(PatientListViewHolder holder, final int position) {
        Patient patient = patients.get(position);

        // The gender-based image is shown when the user or profile icon is missing or blank. It is
        // also the fallback image while a remote icon loads.
        int defaultImage = AppUtils.getGenderCode(baseActivity, patient.getGender());
        CachedCircularImageView imageViewPatient = holder.getImageViewPatient();
        imageViewPatient.defaultImageResource = defaultImage;
        imageViewPatient.loadingImageResource = R.drawable.loading;
        if (patient.getUser() == null || patient.getUser().getProfileIcon() == null || patient.getUser().getProfileIcon().trim().isEmpty()) {
            holder.getImageViewPatient().showDefaultImage(defaultImage);
        } else {
            holder.getImageViewPatient().loadImage(patient.getUser().getProfileIcon(), 2);
        }
        // A blank name leaves the name view empty.
        if (patient.getFullName() != null && !patient.getFullName().trim().isEmpty()) {
            holder.getTextViewName().setText(patient.getFullName());
        } else {
            holder.getTextViewName().setText("");
        }
        // Example: gender "Female" with date of birth D shows "Female, D". A missing gender shows
        // just D, and a blank date of birth shows just the gender.
        String genderAndDob = patient.getGender() != null ? patient.getGender().trim() : "";
        if (patient.getDateOfBirth() != null && !patient.getDateOfBirth().trim().isEmpty()) {
            genderAndDob = genderAndDob + (genderAndDob.isEmpty() ? "" : ", ") + patient.getDateOfBirth().trim();
        }
        holder.getTextViewAgeAndGender().setText(genderAndDob);
        // The tap reports the position captured at bind time, which the activity uses as an index
        // into the same list.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (baseActivity instanceof PatientListActivity) {
                    ((PatientListActivity) baseActivity).onSelectingPatient(position);
                }
            }
        });
        // Binding the last row asks the activity for the next page. The activity's limitExceeded
        // check stops requests once the server has no more patients.
        if (!patients.isEmpty() && position == patients.size() - 1) {
            if(baseActivity != null && baseActivity instanceof PatientListActivity){
                ((PatientListActivity) baseActivity).callPatientListNextIndex();
            }
        }
    }

    @Override
    public int getItemCount() {
        return patients.size();
    }
}
