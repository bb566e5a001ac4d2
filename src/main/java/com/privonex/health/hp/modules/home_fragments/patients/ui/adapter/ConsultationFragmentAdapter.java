/*
 * Renders encounter log entries, where each model is either a title row (view type 0) showing a
 * date string or a consultation row (view type 1). Any other type gets an empty view. A
 * consultation row shows an icon chosen by type text, a title and subtitle that depend on the
 * patient-details permission, the creator and date, the payment state of its bill invoice, and a
 * tint when it is a draft. Binding the last row asks a ConsultationFragmentLog host for the next
 * page. Tapping a row opens the detail view only when both permissions are held. The adapter keeps
 * the caller's list by reference, so callers change that list and then call refresh.
 */
package com.privonex.health.hp.modules.home_fragments.patients.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.models.RecyclerViewHolder;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder.ViewInflater;
import com.privonex.health.hp.modules.home_fragments.patients.ui.adapter.viewHolder.ConsultationFragmentAdapterViewHolderRowOne;
import com.privonex.health.hp.modules.home_fragments.patients.ui.fragment.ConsultationFragmentLog;
import com.privonex.health.hp.modules.log_consultations.adapter.wraper_class.LogYearTitleViewHolder;
import com.privonex.health.hp.modules.log_consultations.model.Encounter;
import com.privonex.health.hp.modules.log_consultations.model.EncounterAdapterModel;
import com.privonex.health.hp.modules.payment.model.Invoice;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import java.util.List;

import app.util.AppUtils;

public class ConsultationFragmentAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {


    private OrganizationInfoController organizationInfoController;

    private Fragment fragment;
    private List<EncounterAdapterModel> reportsListModels;

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Object viewHolder;
        // The view type comes from each model's getViewType, through getItemViewType.
        switch (viewType) {
            case 0:
                viewHolder = new LogYearTitleViewHolder(ViewInflater.inflate(parent, R.layout.vp_adapter_consultation_fragment_row_zero, null));
                break;
            case 1:
                viewHolder = new com.privonex.health.hp.modules.home_fragments.patients.ui.adapter.viewHolder.ConsultationFragmentAdapterViewHolderRowOne
                        (ViewInflater.inflate(parent, R.layout.vp_adapter_consultation_fragment_row_one, null));
                break;

            default:
                viewHolder = new RecyclerViewHolder(ViewInflater.inflate(parent, R.layout.vp_adapter_empty_view, null));
                break;

        }

        // The cast only succeeds if each holder built here is a RecyclerViewHolder. Otherwise it
        // throws ClassCastException.
        return (RecyclerViewHolder) viewHolder;
    }

    public ConsultationFragmentAdapter(Fragment fragment, List<EncounterAdapterModel> reportsListModels,
                                       OrganizationInfoController organizationInfoController) {
        this.reportsListModels = reportsListModels;
        this.fragment = fragment;
        this.organizationInfoController = organizationInfoController;
    }

    /**
     * Maps payment status codes 1 to 6 to string resources. Any other code, including the -1 used
     * for a missing status, gives 0, which onBindViewHolder treats as no text.
     */
    private int getPaymentStatus(int paymentStatus) {
        int id = 0;
        switch (paymentStatus) {
            case 1:
                id = R.string.payment_payment_status_unpaid;
                break;
            case 2:
                id = R.string.payment_payment_status_paid;
                break;
            case 3:
                id = R.string.payment_payment_status_failed;
                break;
            case 4:
                id = R.string.payment_payment_status_refunded;

                break;
            case 5:
                id = R.string.payment_payment_status_cancelled;

                break;
            case 6:
                id = R.string.payment_payment_status_pay_at_clinic;
                break;
        }
        return id;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are drawn.
        return reportsListModels != null ? (reportsListModels.size()) : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return reportsListModels.get(position).getViewType();
    }


    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
        // The encounter is read for every row but used only by consultation rows, so title rows
        // may carry none.
        Encounter encounter = reportsListModels.get(position).getEncounter();
        switch (holder.getItemViewType()) {
            case 0:
                ((LogYearTitleViewHolder) holder).getTextViewTitle().setText(reportsListModels.get(position).getDateString());
                break;
            case 1:
                // Any exception while binding a consultation row is only printed, which can leave
                // that row partly filled with values from a recycled view.
                try {
                    ConsultationFragmentAdapterViewHolderRowOne holderRowOne = (ConsultationFragmentAdapterViewHolderRowOne) holder;
                    // A null type becomes empty text. The names are matched ignoring case, and any
                    // unmatched type falls back to the medical reports icon.
                    String typeTxt = encounter.getTypeTxt() != null ? encounter.getTypeTxt() : "";
                    if (typeTxt.equalsIgnoreCase("Clinic Consultation")) {
                        holderRowOne.getImageViewReport().setImageResource(R.drawable.log_con_clinic_consultation);
                    } else if (typeTxt.equalsIgnoreCase("Medical Report Review")) {
                        holderRowOne.getImageViewReport().setImageResource(R.drawable.log_con_medical_reports_icon);
                    } else if (typeTxt.equalsIgnoreCase("Remote Monitoring Followup")) {
                        holderRowOne.getImageViewReport().setImageResource(R.drawable.log_con_remote_monitoring);
                    } else if (typeTxt.equalsIgnoreCase("Video Consultation")) {
                        holderRowOne.getImageViewReport().setImageResource(R.drawable.log_con_video_consultation);
                    } else if (typeTxt.equalsIgnoreCase("Patient Question Followup")) {
                        holderRowOne.getImageViewReport().setImageResource(R.drawable.log_con_patient_question);
                    } else {
                        holderRowOne.getImageViewReport().setImageResource(R.drawable.log_con_medical_reports_icon);
                    }
                    String organizationName = "";
                    if (encounter.getConsultation() != null &&
                            encounter.getConsultation().getOrganizationName() != null) {
                        organizationName = encounter.getConsultation().getOrganizationName().trim();
                    }
                    String title;
                    String subTitle = "";

                    // With details access, the title is the patient's name and the subtitle is
                    // shown. Without it, the title is the translated type plus " @ " and the
                    // organization, and the subtitle is hidden. Example: type "Video Consultation"
                    // with organization "X" gives the translated type followed by " @ X", and the
                    // " @ " part is dropped when the organization is blank.
                    if (AppUtils.hasPermission("emp.patient_management.details_access")) {
                        title = encounter.getPatient() != null ? encounter.getPatient().getFullName() : "";
                        holderRowOne.getTextViewSubTitle().setVisibility(View.VISIBLE);
                    } else {
                        title = AppUtils.translateInvoiceType(fragment.getActivity(), typeTxt.trim()) + (organizationName.trim().isEmpty() ? "" : " @ " + organizationName);
                        holderRowOne.getTextViewSubTitle().setVisibility(View.GONE);
                    }
                    holderRowOne.getTextViewTitle().setText(title);
                    subTitle = AppUtils.translateInvoiceType(fragment.getActivity(), typeTxt.trim()) + (organizationName.trim().isEmpty() ? "" : " @ " + organizationName);
                    holderRowOne.getTextViewSubTitle().setText(subTitle);
                    String createdBy = encounter.getDoctor() != null && encounter.getDoctor().getName() != null ? encounter.getDoctor().getName().trim() : "";
                    String dateCreated = encounter.getDateCreatedTimezone() != null ? encounter.getDateCreatedTimezone() : "";
                    // Only the text before the first comma of the date is kept: a value "A, B"
                    // shows "A". A missing date leaves just the creator followed by " @ ".
                    holderRowOne.getTextViewCreatedBy().setText(createdBy + " @ " + dateCreated.split(",")[0]);
                    String billText = "";
                    int billTextId = 0;
                    int billImgId = 0;
                    encounter.getType();
                    if (encounter.getBillInvoice() != null) {
                        Invoice billInvoice = encounter.getBillInvoice();
                        // A null status becomes -1, which gives no text and icon id 0.
                        int paymentStatus = billInvoice.getPaymentStatus() == null ? -1 : billInvoice.getPaymentStatus();
                        billTextId = getPaymentStatus(paymentStatus);
                        billText = (billTextId == 0 ? "" : fragment.getString(billTextId));
                        // Codes 1, 3 and 5 use the unpaid icon, 2 and 6 the paid icon, and 4 the
                        // refund icon. Any other code keeps 0 and shows no icon.
                        switch (paymentStatus) {
                            case 1:
                            case 3:
                            case 5:
                                billImgId = R.drawable.vp_payment_unpaid_icon;
                                break;
                            case 2:
                            case 6:
                                billImgId = R.drawable.vp_payment_paid_icon;
                                break;
                            case 4:
                                billImgId = R.drawable.vp_payment_refund_icon;
                                break;
                        }
                        holderRowOne.getTxtPaymentStatus().setText(billText);
                        holderRowOne.getIcnStatus().setImageResource(billImgId);
                    } else {
                        // Holders are recycled, so a row without an invoice must clear the text
                        // and icon left by an earlier binding.
                        holderRowOne.getTxtPaymentStatus().setText("");
                        holderRowOne.getIcnStatus().setImageResource(0);
                    }
                    //for draft
                    if ("draft".equalsIgnoreCase(encounter.getPublishStatus())) {
                        holderRowOne.getImageViewReport().setColorFilter(AppUtils.getColorFromRes(this.fragment.getContext(), R.color.consultation_log_draft));
                        holderRowOne.getLytIsDraft().setVisibility(View.VISIBLE);
                    } else {
                        holderRowOne.getImageViewReport().setColorFilter(0);
                        holderRowOne.getLytIsDraft().setVisibility(View.GONE);
                    }
                    holderRowOne.getReportBase().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {


                            // The click captures position at bind time. Both the consultation-note
                            // view permission and the patient-details permission are needed to
                            // open the detail view.
                            if (fragment instanceof ConsultationFragmentLog) {
                                if (AppUtils.hasPermission("emp.services.consultation_note.view")) {
                                    if (AppUtils.hasPermission("emp.patient_management.details_access")) {
                                        ((ConsultationFragmentLog) fragment).openLogConsultationDetailView(reportsListModels.get(position));
                                    }
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }

        // Each binding of the last row asks the host for the next page, so scrolling back to it
        // can ask again. Any limit on repeated requests rests with the fragment.
        if (getItemCount() != 0 && position == getItemCount() - 1) {
            if (fragment != null && fragment instanceof ConsultationFragmentLog) {
                ((ConsultationFragmentLog) fragment).getNextPage();
            }
        }
    }

    public void refresh() {
        // Rebinds every row, so consultation rows are redrawn from the list's current contents.
        notifyDataSetChanged();
    }


}
