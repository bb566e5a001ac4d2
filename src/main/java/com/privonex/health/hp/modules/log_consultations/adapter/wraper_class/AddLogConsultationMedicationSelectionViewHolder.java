package com.privonex.health.hp.modules.log_consultations.adapter.wraper_class;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.textview.TextViewBase;

/** A medication to pick for a consultation's prescription: its dosage-form icon and its name; it fades in. */
public class AddLogConsultationMedicationSelectionViewHolder extends RecyclerView.ViewHolder {
    private final ImageView imgIcon;
    private final TextViewBase lblTitle;

    public AddLogConsultationMedicationSelectionViewHolder(View itemView, Animation appearingAnimation) {
        super(itemView);
        imgIcon = itemView.findViewById(R.id.imgIcon);
        lblTitle = itemView.findViewById(R.id.lblTitle);
        itemView.startAnimation(appearingAnimation);
    }

    public ImageView getImgIcon() {
        return imgIcon;
    }

    public TextViewBase getLblTitle() {
        return lblTitle;
    }

    /** The row's tap; null makes the row take no taps. */
    public void setOnClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
        itemView.setClickable(listener != null);
    }
}
