package com.privonex.health.hp.modules.payment.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.asterdmhealthcare.dreconsult.R;

/**
 * The views of one bill row (layout vp_adapter_payment_main_list).
 */
public class PaymentViewHolder extends RecyclerView.ViewHolder {

    private final View lytPaymentBase;
    private final ImageView imgIcon, icnStatus;
    private final TextView txtPaymentType, txtDetails, txtAmount, txtStatus, txtInvoice, txtBillDate;

    public PaymentViewHolder(View itemView) {
        super(itemView);
        lytPaymentBase = itemView.findViewById(R.id.lytPaymentBase);
        imgIcon = itemView.findViewById(R.id.imgPaymentIcon);
        txtPaymentType = itemView.findViewById(R.id.txtPaymentType);
        txtDetails = itemView.findViewById(R.id.txtPaymentDetails);
        txtAmount = itemView.findViewById(R.id.txtPaymentAmount);
        icnStatus = itemView.findViewById(R.id.icnPaymentStatus);
        txtStatus = itemView.findViewById(R.id.txtPaymentStatus);
        txtInvoice = itemView.findViewById(R.id.txtPaymentInvoice);
        txtBillDate = itemView.findViewById(R.id.txtPaymentBillDate);
    }

    public View getLytPaymentBase() {
        return lytPaymentBase;
    }

    public ImageView getImgIcon() {
        return imgIcon;
    }

    public TextView getTxtPaymentType() {
        return txtPaymentType;
    }

    public TextView getTxtDetails() {
        return txtDetails;
    }

    public TextView getTxtAmount() {
        return txtAmount;
    }

    public ImageView getIcnStatus() {
        return icnStatus;
    }

    public TextView getTxtStatus() {
        return txtStatus;
    }

    public TextView getTxtInvoice() {
        return txtInvoice;
    }

    public TextView getTxtBillDate() {
        return txtBillDate;
    }
}
