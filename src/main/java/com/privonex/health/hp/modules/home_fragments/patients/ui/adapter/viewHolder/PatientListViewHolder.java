package com.privonex.health.hp.modules.home_fragments.patients.ui.adapter.viewHolder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.imageview.CachedCircularImageView;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.SmallTextView;

/** One row of the patient picker: avatar, name, and gender with date of birth. */
public class PatientListViewHolder extends RecyclerView.ViewHolder {
    private final CachedCircularImageView imageViewPatient;
    private final MediumTextViewSecondary textViewName;
    private final SmallTextView textViewAgeAndGender;

    public PatientListViewHolder(View view) {
        super(view);
        imageViewPatient = view.findViewById(R.id.imageViewPatient);
        textViewName = view.findViewById(R.id.textViewName);
        textViewAgeAndGender = view.findViewById(R.id.textViewAgeAndGender);
    }

    public CachedCircularImageView getImageViewPatient() {
        return imageViewPatient;
    }

    public MediumTextViewSecondary getTextViewName() {
        return textViewName;
    }

    public SmallTextView getTextViewAgeAndGender() {
        return textViewAgeAndGender;
    }
}
