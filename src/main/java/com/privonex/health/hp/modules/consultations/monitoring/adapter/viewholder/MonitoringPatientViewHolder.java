/*
 * Holds the views of one patient row in a monitoring list, found once when the holder is created.
 * The holder sets no values itself. Code outside it reads the views through the getters and binds
 * them.
 */
package com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.imageview.CachedCircularImageView;
import com.privonex.health.hp.customview.progressview.DonutProgress;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.customview.textview.TextViewTertiary;

/**
 * Plain RecyclerView.ViewHolder with no bind method. It only caches child views so each bind can
 * skip the findViewById calls.
 */
public class MonitoringPatientViewHolder extends RecyclerView.ViewHolder {
    private ImageView imgConsultation, imageViewAlert;
    private TextViewTertiary txtUnreviewedCount;
    private CachedCircularImageView imgPatient;
    private RelativeLayout lytPatientBase, badgeUnreviewedCount, lytExpiry;
    private MediumTextViewSecondary txtName;
    private SmallTextView txtAgeGender, txtDetails;
    private TextViewBase txtStatus;
    private DonutProgress prgsTrackerAdherence;

    /**
     * Each lookup is cast to a specific view type. A layout whose id has a different view type
     * fails here with a ClassCastException, and a missing id leaves that field null.
     */
    public MonitoringPatientViewHolder(View view) {
        super(view);
        lytPatientBase = (RelativeLayout) view.findViewById(R.id.lytPatientBase);
        badgeUnreviewedCount = (RelativeLayout) view.findViewById(R.id.badgeUnreviewedCount);
        lytExpiry = (RelativeLayout) view.findViewById(R.id.lytExpiry);

        imgPatient = (CachedCircularImageView) view.findViewById(R.id.imgPatient);
        txtStatus = (TextViewBase) view.findViewById(R.id.txtStatus);
        txtUnreviewedCount = (TextViewTertiary) view.findViewById(R.id.txtUnreviewedCount);
        txtName = (MediumTextViewSecondary) view.findViewById(R.id.txtName);
        txtAgeGender = (SmallTextView) view.findViewById(R.id.txtAgeGender);
        txtDetails = (SmallTextView) view.findViewById(R.id.txtDetails);
        imgConsultation = (ImageView) view.findViewById(R.id.imgConsultation);
        imageViewAlert = (ImageView) view.findViewById(R.id.imageViewAlert);
        prgsTrackerAdherence = (DonutProgress) view.findViewById(R.id.prgsTrackerAdherence);
    }

    public RelativeLayout getBadgeUnreviewedCount() {
        return badgeUnreviewedCount;
    }

    public ImageView getImageViewAlert() {
        return imageViewAlert;
    }

    public ImageView getImgConsultation() {
        return imgConsultation;
    }

    public CachedCircularImageView getImgPatient() {
        return imgPatient;
    }

    public RelativeLayout getLytExpiry() {
        return lytExpiry;
    }

    public RelativeLayout getLytPatientBase() {
        return lytPatientBase;
    }

    public DonutProgress getPrgsTrackerAdherence() {
        return prgsTrackerAdherence;
    }

    public SmallTextView getTxtAgeGender() {
        return txtAgeGender;
    }

    public SmallTextView getTxtDetails() {
        return txtDetails;
    }

    public MediumTextViewSecondary getTxtName() {
        return txtName;
    }

    public TextViewBase getTxtStatus() {
        return txtStatus;
    }

    public TextViewTertiary getTxtUnreviewedCount() {
        return txtUnreviewedCount;
    }
}
