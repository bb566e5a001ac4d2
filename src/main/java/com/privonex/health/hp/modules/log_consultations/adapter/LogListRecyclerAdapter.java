/*
 * Drives the consultation-log list, which mixes date header rows (view type 0) and encounter rows
 * (view type 1); any other type gets an empty placeholder view. Each row's type comes from its
 * EncounterAdapterModel. An encounter row shows a translated type title, an icon chosen by type
 * text, the organization, the doctor and date, and a payment status from the attached invoice. It
 * also marks drafts. Tapping an encounter row opens its detail through LogConsultations when the
 * user has the view permission. Binding the last position asks LogConsultations for the next page,
 * so paging is driven by scrolling to the end.
 */
package com.privonex.health.hp.modules.log_consultations.adapter;

import base.BaseActivity;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.models.RecyclerViewHolder;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder.ViewInflater;
import com.privonex.health.hp.modules.log_consultations.adapter.wraper_class.LogReportViewHolder;
import com.privonex.health.hp.modules.log_consultations.adapter.wraper_class.LogYearTitleViewHolder;
import com.privonex.health.hp.modules.log_consultations.model.Encounter;
import com.privonex.health.hp.modules.log_consultations.model.EncounterAdapterModel;
import com.privonex.health.hp.modules.log_consultations.ui.LogConsultations;
import com.privonex.health.hp.modules.payment.model.Invoice;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import java.util.List;

public class LogListRecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private List<EncounterAdapterModel> reportsListModels;
    private BaseActivity baseActivity;
    private OrganizationInfoController organizationInfoController;


    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemView = null;
        // The argument is the value returned by getItemViewType.
        switch (i) {
            case 0:
                itemView = ViewInflater.inflate(parent, R.layout.vp_adapter_log_consultation_adapter_row_zero, null);
                return new LogYearTitleViewHolder(itemView);
            case 1:
                itemView = ViewInflater.inflate(parent, R.layout.vp_adapter_log_consultation_row_one, null);
                return new LogReportViewHolder(itemView);
            default:
                itemView = ViewInflater.inflate(parent, R.layout.vp_adapter_empty_view, null);
                return new RecyclerViewHolder(itemView);

        }


    }

    public LogListRecyclerAdapter(BaseActivity baseActivity, List<EncounterAdapterModel> reportsListModels, OrganizationInfoController organizationInfoController) {
        this.reportsListModels = reportsListModels;
        this.baseActivity = baseActivity;
        this.organizationInfoController = organizationInfoController;
    }

    /**
     * Maps payment status codes 1 to 6 to string resources. Every other code, including the -1
     * used for a missing status, returns 0, which the caller treats as "no text".
     */
    private int getPaymentStatus(int paymentStatus){
        switch(paymentStatus) {
            case 1:
                return R.string.payment_payment_status_unpaid;
            case 2:
                return R.string.payment_payment_status_paid;
            case 3:
                return R.string.payment_payment_status_failed;
            case 4:
                return R.string.payment_payment_status_refunded;
            case 5:
                return R.string.payment_payment_status_cancelled;
            case 6:
                return R.string.payment_payment_status_pay_at_clinic;
            default:
                return 0;
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 items. The other methods read the list without a null check, which
        // is sound because RecyclerView only asks for positions below this count.
        return reportsListModels != null ? reportsListModels.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {

        // The model's view type must be 0 or 1 for content to be shown; any other value gets the
        // placeholder from onCreateViewHolder.
        return this.reportsListModels.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        // Read for every row, including header rows, which never use it.
        final Encounter encounter = this.reportsListModels.get(position).getEncounter();
        switch (holder.getItemViewType()) {
            case 0:
                LogYearTitleViewHolder rowZero = (LogYearTitleViewHolder) holder;
                rowZero.getTextViewTitle().setText(reportsListModels.get(position).getDateString());

                break;
            case 1:
                // Any exception while binding the row is only printed. The row may then be left
                // partly bound, for example without its click listener.
                try {
                    LogReportViewHolder rowOne = (LogReportViewHolder) holder;
                    String typeTxt = encounter.getTypeTxt() != null ? encounter.getTypeTxt() : "";
                    // A blank type skips translation and shows an empty title.
                    rowOne.getTextViewTitle().setText(typeTxt.isEmpty() ? "" : AppUtils.translateInvoiceType(baseActivity, typeTxt));

                    // Icons are matched on the untranslated type text, ignoring case. Unknown
                    // types fall back to the same icon as "Medical Report Review".
                    if (typeTxt.equalsIgnoreCase("Clinic Consultation")) {
                        rowOne.getImageViewReport().setImageResource(R.drawable.log_con_clinic_consultation);
                    } else if(typeTxt.equalsIgnoreCase("Medical Report Review")) {
                        rowOne.getImageViewReport().setImageResource(R.drawable.log_con_medical_reports_icon);
                    } else if(typeTxt.equalsIgnoreCase("Remote Monitoring Followup")) {
                        rowOne.getImageViewReport().setImageResource(R.drawable.log_con_remote_monitoring);
                    } else if(typeTxt.equalsIgnoreCase("Video Consultation")) {
                        rowOne.getImageViewReport().setImageResource(R.drawable.log_con_video_consultation);
                    } else if(typeTxt.equalsIgnoreCase("Patient Question Followup")) {
                        rowOne.getImageViewReport().setImageResource(R.drawable.log_con_patient_question);
                    } else {
                        rowOne.getImageViewReport().setImageResource(R.drawable.log_con_medical_reports_icon);
                    }

                    String orgName = "";
                    if (encounter.getConsultation() != null && encounter.getConsultation().getOrganizationName() != null) {
                        orgName = encounter.getConsultation().getOrganizationName().trim();
                    }

                    // Hiding with GONE leaves no empty space when there is no organization name.
                    if (orgName.trim().isEmpty()){
                        rowOne.getTextViewSubTitle().setVisibility(View.GONE);
                    } else {
                        rowOne.getTextViewSubTitle().setVisibility(View.VISIBLE);
                        rowOne.getTextViewSubTitle().setText("@ " + orgName);
                    }

                    String createdByName = encounter.getDoctor() != null && encounter.getDoctor().getName() != null ? encounter.getDoctor().getName().trim() : "";
                    String dateCreated = encounter.getDateCreatedTimezone() != null ? encounter.getDateCreatedTimezone() : "";

                    // Only the text before the first comma of the date is shown: for "A, B" the
                    // line ends "@ A". With no doctor and no date, the text is just " @ ".
                    rowOne.getTextViewCreatedBy().setText(createdByName + " @ " + dateCreated.split(",")[0]);

                    encounter.getType();
                    if(encounter.getBillInvoice() != null){
                        Invoice invoice = encounter.getBillInvoice();

                        // A null status becomes -1, which yields no text from getPaymentStatus and
                        // leaves imgId at 0.
                        int tempStatus = invoice.getPaymentStatus() == null ? -1 : invoice.getPaymentStatus();
                        int paymentStatus = getPaymentStatus(tempStatus);
                        String paymentStatusText = "";
                        if(paymentStatus != 0){

                            paymentStatusText = baseActivity.getString(paymentStatus);
                        }
                        int imgId = 0;
                        // Unpaid, failed and cancelled share the unpaid icon, and paid and
                        // pay-at-clinic share the paid icon. Refunded has its own icon, and any
                        // other code keeps 0, which clears the image.
                        switch (tempStatus) {
                            case 1:
                                imgId = R.drawable.vp_payment_unpaid_icon;
                                break;
                            case 2:
                                imgId = R.drawable.vp_payment_paid_icon;
                                break;
                            case 3:
                                imgId = R.drawable.vp_payment_unpaid_icon;
                                break;
                            case 4:
                                imgId = R.drawable.vp_payment_refund_icon;
                                break;
                            case 5:
                                imgId = R.drawable.vp_payment_unpaid_icon;
                                break;
                            case 6:
                                imgId = R.drawable.vp_payment_paid_icon;
                                break;

                        }
                        rowOne.getTxtPaymentStatus().setText(paymentStatusText);
                        rowOne.getIcnStatus().setImageResource(imgId);
                    } else {
                        // Both fields are cleared so a recycled row does not keep a previous
                        // encounter's payment status.
                        rowOne.getTxtPaymentStatus().setText("");
                        rowOne.getIcnStatus().setImageResource(0);
                    }


                    // Calling equalsIgnoreCase on the literal means a null publish status counts
                    // as not a draft.
                    if ("draft".equalsIgnoreCase(encounter.getPublishStatus())) {
                        rowOne.getImageViewReport().setColorFilter(AppUtils.getColorFromRes(baseActivity, R.color.consultation_log_draft));
                        rowOne.getLytIsDraft().setVisibility(View.VISIBLE);
                    } else {
                        rowOne.getImageViewReport().setColorFilter(0);
                        rowOne.getLytIsDraft().setVisibility(View.GONE);
                    }

                    // The permission is checked at tap time, so every row looks clickable, but a
                    // tap does nothing without the permission or outside LogConsultations.
                    rowOne.getReportBase().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppUtils.hasPermission("emp.services.consultation_note.view")) {
                                if (baseActivity instanceof LogConsultations) {

                                    ((LogConsultations) baseActivity).goToDetail(reportsListModels.get(position));

                                }
                            }

                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
        }

        //Load new page
        int lastRow = getItemCount();
        // Each bind of the last position, of any view type, calls getNextPage again, for example
        // when refresh rebinds that row.
        if (lastRow != 0) {
            if (position == getItemCount() - 1 && this.baseActivity != null) {
                if (baseActivity instanceof LogConsultations) {
                    ((LogConsultations) baseActivity).getNextPage();
                }
            }
        }

    }

    /**
     * Rebinds every visible row. The adapter keeps the list reference it was given, so callers
     * change that list and then call this.
     */
    public void refresh() {
        notifyDataSetChanged();
    }
}
