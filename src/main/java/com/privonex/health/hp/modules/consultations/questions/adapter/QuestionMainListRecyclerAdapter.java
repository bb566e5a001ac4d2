/*
 * Binds a list of consultation questions into RecyclerView rows, showing title, asker line,
 * avatar, a coloured status label with an optional action link, and payment badge and amount. The
 * hosting fragment drives paging, detail navigation and reloads. Paging happens when the last row
 * is bound, and a row tap opens details, but only when the fragment is one of the two question
 * list fragment types. The action link's displayed text is later compared on click to pick its
 * action: a payment reminder dialog, a reminder request or an assign dialog. Each of these ends in
 * a QuestionService call whose listener shows a toast on success. The list is held by reference,
 * so the caller's changes appear after refresh.
 */
package com.privonex.health.hp.modules.consultations.questions.adapter;

import base.BaseActivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.imageview.CachedCircularImageView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder.ViewInflater;
import com.privonex.health.hp.modules.consultations.monitoring.ui.MonitoringQuestionListFragment;
import com.privonex.health.hp.modules.consultations.questions.adapter.chatlistadapter.wraperclass.QuestionListViewholder;
import com.privonex.health.hp.modules.consultations.questions.dialog.AssignQuestionDialog;
import com.privonex.health.hp.modules.consultations.questions.dialog.SendPaymentReminderDialog;
import com.privonex.health.hp.modules.consultations.questions.models.Questions;
import com.privonex.health.hp.modules.consultations.questions.question_service.QuestionService;
import com.privonex.health.hp.modules.consultations.questions.ui.QuestionMainListFragment;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import java.util.List;

public class QuestionMainListRecyclerAdapter extends RecyclerView.Adapter<QuestionListViewholder> {

    /**
     * Taken once from the fragment in the constructor; used for strings, colours, toasts, dialogs
     * and service calls.
     */
    private BaseActivity baseActivity;
    /**
     * Same list object the caller passed in; read on every bind and by getItemCount, so it must
     * not be null.
     */
    private List<Questions> questionses;
    /**
     * Its runtime type decides whether paging, detail navigation and post-assign reloads happen at
     * all; other fragment types get none of them.
     */
    private Fragment fragment;
    /**
     * Supplies the current employee's user id, compared with a question's assignee to decide who
     * an overdue reminder goes to.
     */
    private OrganizationInfoController organizationInfoController;

    @Override
    public QuestionListViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.vp_question_main_list_adapter_row, null);
        return new QuestionListViewholder(view);
    }

    @Override
    public void onBindViewHolder(QuestionListViewholder holder, @SuppressLint("RecyclerView") final int position) {
        // The lookup sits outside the try, so a position outside the list throws instead of being
        // printed.
        Questions model = questionses.get(position);
        // Any exception from here on is printed and the remaining steps for this row are skipped,
        // leaving those views as they were.
        try { 
            holder.getTextViewTitle().setText(model.getTitle());
            holder.getTextViewPayStatus().setText(AppUtils.capitalizeFirst(model.getFollowupPaymentStatus()));


            // Built up as "by NAME", then " on TIME" is added, so it can end up as both, either or
            // empty.
            String qusetionAskedByDrWithTime =  "";
            if(model.getCreator() != null && model.getCreator().getFullName()  != null && !model.getCreator().getFullName().trim().isEmpty()){
                // The creator's name is shown only to users holding the patient details
                // permission; without it the text can only start with "on".
                if(AppUtils.hasPermission("emp.patient_management.details_access")) qusetionAskedByDrWithTime = qusetionAskedByDrWithTime + "by " + model.getCreator().getFullName().trim() ;
            }

            // Needs at least one content entry; only the first entry's time is used.
            if(model.getQuestionContents() != null && !model.getQuestionContents().isEmpty()  && model.getQuestionContents().get(0).getDateCreated() != null) {
                try {
                    String time = "";
                    // Keeps the trimmed text after the first comma, so a value shaped like "A, B"
                    // yields "B"; with no comma the index 1 access throws and the catch below
                    // leaves the time out.
                    time = model.getQuestionContents().get(0).getDateCreatedTimezone().split(",")[1].trim();
                    // A separating space is added only when the name part is present, giving "by
                    // NAME on TIME" or just "on TIME".
                    qusetionAskedByDrWithTime +=  (qusetionAskedByDrWithTime.trim().isEmpty() ? "" : " ") + "on " + time;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The info line is hidden when neither a name nor a time was found.
            if(qusetionAskedByDrWithTime.trim().isEmpty()){
                holder.getTextViewInfo1().setVisibility(View.GONE);
            }else{
                holder.getTextViewInfo1().setVisibility(View.VISIBLE);
                // With the permission the text is placed into the question_list_asked format
                // string; without it the bare "on TIME" text is shown.
                if(AppUtils.hasPermission("emp.patient_management.details_access")) holder.getTextViewInfo1().setText(baseActivity.getString(R.string.question_list_asked, qusetionAskedByDrWithTime));
                else holder.getTextViewInfo1().setText(qusetionAskedByDrWithTime);
            }


            // The same gender-based resource is used both while loading and on error; a missing
            // creator passes a null gender.
            int genderCode = AppUtils.getGenderCode(baseActivity, model.getCreator() != null ? model.getCreator().getGender() : null);
            CachedCircularImageView imageView = holder.getImageView();
            imageView.errorResId = genderCode;
            imageView.placeholderResId = genderCode;
            holder.getImageView().loadImage(model.getCreator() != null ? model.getCreator().getProfileIcon() : null, 2);
            // Sets the status label, action link, payment badge and amount, and wires the link's
            // click handler.
            setQuestionStatus(holder, model);

            // Category 3 means status 2 or 3 with a new follow-up flagged, provided the
            // overdue-unpaid category did not match first.
            holder.getFollowUpNoteIndicator().setVisibility(isQuestion(3, model) ?  View.VISIBLE : View.GONE);

            // Binding the last row asks the hosting list for the next page, so paging is driven
            // by scrolling to the end.
            if(position == questionses.size() - 1){
                // The instanceof test is already false for null, so the null check adds nothing to
                // the result.
                if(fragment != null && fragment instanceof QuestionMainListFragment) ((QuestionMainListFragment) fragment).callNextIndex();
                else if(fragment instanceof MonitoringQuestionListFragment) ((MonitoringQuestionListFragment) fragment).callNextIndex();
            }

            // The listener is replaced on every bind and captures this bind's position. Main list
            // rows open only with the details view permission; monitoring rows open without a
            // check.
            holder.getPatientBase().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(fragment != null && fragment instanceof QuestionMainListFragment){
                        if(AppUtils.hasPermission("emp.services.text_consultation.details_view"))
                        ((QuestionMainListFragment) fragment).goToDetailView(position);
                    }else if(fragment != null && fragment instanceof MonitoringQuestionListFragment) {
                        ((MonitoringQuestionListFragment) fragment).goToDetailView(position);
                    }
                }
            });
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * The activity is read here once, so the fragment should already be attached; an activity that
     * is not a BaseActivity fails the cast.
     */
    public QuestionMainListRecyclerAdapter(Fragment fragment, List<Questions> questionses, OrganizationInfoController organizationInfoController) {
        this.questionses = questionses;
        this.baseActivity = (BaseActivity)fragment.getActivity();
        this.fragment = fragment;
        this.organizationInfoController = organizationInfoController;
    }

    @Override
    public int getItemCount() {
        // Throws if the list passed to the constructor was null.
        return questionses.size();
    }

    public void refresh() {
        // Rebinds every visible row; call after the shared list is changed.
        notifyDataSetChanged();
    }

    /**
     * @param type : 1 for overdue questions whose follow-up payment is neither 2 nor 3, 2 for status 6, 3 for a new follow up note
     */
    private boolean isQuestion (int type, Questions model) {
        // Categories are tested in order and the first match decides, so a question fits at most
        // one type. A missing or blank status matches none. For example, status "2", overdue,
        // follow-up payment null and a new follow-up flagged hits the first branch, so it is true
        // for type 1 and false for type 3.
        if(model == null || model.getQuestionStatus() == null || model.getQuestionStatus().trim().isEmpty()) return false;
        String questionStatus = model.getQuestionStatus().trim();
        Integer questionFollowupPayment = model.getFollowupPayment();
        // Null flags from the model count as false here and on the overdue flag below.
        boolean hasFollowupNotePayNote = model.getIsNewFollowupAvailable() == null ? false : model.getIsNewFollowupAvailable();

        boolean overduePayment = model.getIsOverDue() == null ? false : model.getIsOverDue();
        // A null follow-up payment counts as neither 2 nor 3, so it still qualifies as overdue and
        // unpaid.
        if(overduePayment && ("2".equalsIgnoreCase(questionStatus) || "3".equalsIgnoreCase(questionStatus)) && ( questionFollowupPayment == null || ( 2 != questionFollowupPayment.intValue() && 3 != questionFollowupPayment.intValue() ) ) ) {
            if(type == 1) return true;
            else return false;
        }else if ( "6".equalsIgnoreCase(questionStatus) ) {
            if(type == 2) return true;
            else return false;
        }else if ( ("2".equalsIgnoreCase(questionStatus) || "3".equalsIgnoreCase(questionStatus)) && hasFollowupNotePayNote ) {
            if(type == 3)
                return true;
            else return false;
        }else{
            return false;
        }
    }

    /**
     * Without the send_reminder permission the reminder always goes to the patient. With it, an
     * overdue question assigned to someone other than the current employee sends an overdue
     * reminder to that assignee instead. Any exception is silently dropped, and service failures
     * show nothing.
     */
    private void sendReminder(Questions model){
        try{
            if(AppUtils.hasPermission("emp.services.text_consultation.send_reminder")){
                // This is the same condition that makes the pending_reply row show "Send a
                // Reminder", so that link targets the assignee. A null overdue flag or assignee id
                // throws here and lands in the empty catch, so nothing is sent.
                if(model.getIsOverDue() && model.getAssignedTo()!=null && !model.getAssignedTo().getId().equalsIgnoreCase(organizationInfoController.getEmployeeUserId())) {
                    QuestionService.getInstance().sendOverDueReminderToDoctorFromAdmin(baseActivity, model.getId(), new QuestionService.ServiceListener<ResponseModel>() {
                        @Override
                        public void serviceSuccess(ResponseModel object) {
                            // A toast appears only when the response reports success; a false
                            // status is ignored like a failure.
                            if(object.getStatus()) {
                                AppUtils.showToast(baseActivity, baseActivity.getString(R.string.Reminder_sent_successfully), Toast.LENGTH_SHORT);
                            }
                        }

                        @Override
                        public void serviceFailed() {

                        }
                    });
                }else
                QuestionService.getInstance().sendExpectingReplayReminderToPatient(baseActivity, model.getId(), new QuestionService.ServiceListener<ResponseModel>() {
                    @Override
                    public void serviceSuccess(ResponseModel object) {
                        if(object.getStatus()) {
                            AppUtils.showToast(baseActivity, baseActivity.getString(R.string.Reminder_sent_successfully), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void serviceFailed() {

                    }
                });
            }else{
                model.getQuestionStatus().equalsIgnoreCase("6");
                QuestionService.getInstance().sendExpectingReplayReminderToPatient(baseActivity, model.getId(), new QuestionService.ServiceListener<ResponseModel>() {
                    @Override
                    public void serviceSuccess(ResponseModel object) {
                        if(object.getStatus()) {
                            AppUtils.showToast(baseActivity, baseActivity.getString(R.string.Reminder_sent_successfully), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void serviceFailed() {

                    }
                });
            }
        }catch (Exception e){}
    }

    /**
     * Status names are matched case-insensitively with separate ifs; since the names differ, at
     * most one block runs. A name not listed leaves the label and link as they were. The status
     * name must be non-null or the first comparison throws.
     */
    private void setQuestionStatus(QuestionListViewholder holder, Questions model){
        // Payment pending always offers the payment reminder link, with no permission check.
        if(model.getQuestionStatusName().equalsIgnoreCase("payment_pending")){
            holder.getTextViewQuestionStatus().setText(baseActivity.getString(R.string.Payment_Pending));
            holder.getTextViewTriger().setText(baseActivity.getString(R.string.Send_Payment_Reminder));
            holder.getTextViewTriger().setVisibility(View.VISIBLE);
            holder.getTextViewQuestionStatus().setTextColor(AppUtils.getColorFromRes(baseActivity, R.color.QUESTION_COLOUR_SEND_PAYMENT_REMINDER));
        }
        // The reminder link here depends on the send_reminder permission; without it the link is
        // cleared and hidden.
        if(model.getQuestionStatusName().equalsIgnoreCase("awaiting_patient_reply")){
            holder.getTextViewQuestionStatus().setText(baseActivity.getString(R.string.Awaiting_Patient_Reply));
            if(AppUtils.hasPermission("emp.services.text_consultation.send_reminder")){
                holder.getTextViewTriger().setText(baseActivity.getString(R.string.Send_a_Reminder));
                holder.getTextViewTriger().setVisibility(View.VISIBLE);
            }else{
                holder.getTextViewTriger().setText("");
                holder.getTextViewTriger().setVisibility(View.GONE);
            }
            holder.getTextViewQuestionStatus().setTextColor(AppUtils.getColorFromRes(baseActivity, R.color.QUESTION_AWAITING_PATIENT_REPLY));
        }
        if(model.getQuestionStatusName().equalsIgnoreCase("answered")){
            holder.getTextViewQuestionStatus().setText(baseActivity.getString(R.string.answered));
            holder.getTextViewTriger().setText("");
            holder.getTextViewTriger().setVisibility(View.GONE);
            holder.getTextViewQuestionStatus().setTextColor(AppUtils.getColorFromRes(baseActivity, R.color.QUESTION_ANSWERED));
        }
        if(model.getQuestionStatusName().equalsIgnoreCase("pending_reply")){
            // The overdue flag switches both text and colour between the overdue and reply-due
            // variants.
            if(model.getIsOverDue()){
                holder.getTextViewQuestionStatus().setText(baseActivity.getString(R.string.Reply_Pending_Overdue));
                holder.getTextViewQuestionStatus().setTextColor(AppUtils.getColorFromRes(baseActivity, R.color.QUESTION_REPLY_PENDING_OVERDUE));
            }else{
                holder.getTextViewQuestionStatus().setText(baseActivity.getString(R.string.QuestionMainList_Reply_Due));
                holder.getTextViewQuestionStatus().setTextColor(AppUtils.getColorFromRes(baseActivity, R.color.QUESTION_REPLY_PENDING));
            }

            if(AppUtils.hasPermission("emp.services.text_consultation.send_reminder")) {
                // The link is shown only when clicking it will remind the assigned colleague,
                // matching the branch chosen in sendReminder.
                if(model.getIsOverDue() && model.getAssignedTo()!=null && !model.getAssignedTo().getId().equalsIgnoreCase(organizationInfoController.getEmployeeUserId())) {
                    holder.getTextViewTriger().setVisibility(View.VISIBLE);
                    holder.getTextViewTriger().setText(baseActivity.getString(R.string.Send_a_Reminder));
                }else {
                    holder.getTextViewTriger().setVisibility(View.GONE);
                }
            }else{
                // Without the permission an overdue row shows the link area with empty text, and a
                // non-overdue row hides it.
                if(model.getIsOverDue()) {
                    holder.getTextViewTriger().setText("");
                    holder.getTextViewTriger().setVisibility(View.VISIBLE);
                }else {
                    holder.getTextViewTriger().setVisibility(View.GONE);
                }
            }
        }
        if(model.getQuestionStatusName().equalsIgnoreCase("closed")){
            holder.getTextViewQuestionStatus().setText(baseActivity.getString(R.string.Closed));
            holder.getTextViewTriger().setText("");
            holder.getTextViewTriger().setVisibility(View.GONE);
            holder.getTextViewQuestionStatus().setTextColor(AppUtils.getColorFromRes(baseActivity, R.color.QUESTION_CLOSEDE));
        }
        if(model.getQuestionStatusName().equalsIgnoreCase("unassigned")){
            if(model.getIsOverDue()) holder.getTextViewQuestionStatus().setText(baseActivity.getString(R.string.unassigned_Overdue));
            else holder.getTextViewQuestionStatus().setText(baseActivity.getString(R.string.unassigned));
            // Offering assignment requires the reassign edit permission.
            if(AppUtils.hasPermission("emp.service_management.reassign_text_consultation.edit")) {
                holder.getTextViewTriger().setText(baseActivity.getString(R.string.Assign_this_question_to));
                holder.getTextViewTriger().setVisibility(View.VISIBLE);
            }else{
                holder.getTextViewTriger().setText("");
                holder.getTextViewTriger().setVisibility(View.GONE);
            }
            holder.getTextViewQuestionStatus().setTextColor(AppUtils.getColorFromRes(baseActivity, R.color.QUESTION_UNASSIGNED));
        }
        if(model.getQuestionStatusName().equalsIgnoreCase("cancelled")){
            holder.getTextViewQuestionStatus().setText(baseActivity.getString(R.string.cancelled));
            holder.getTextViewTriger().setText("");
            holder.getTextViewTriger().setVisibility(View.GONE);
            holder.getTextViewQuestionStatus().setTextColor(AppUtils.getColorFromRes(baseActivity, R.color.QUESTION_CANCLED));
        }

        // Badge rules: an invoice always means paid. Without an invoice, question status "1" means
        // unpaid, a paid flag means paid, and otherwise the badge is hidden as free. When shown,
        // this replaces the payment text set during binding.
        if(model.getInvoice() == null){
            if(model.getQuestionStatus().equalsIgnoreCase("1")){
                // Invoice payment pending
                holder.getStatusImageVew().setImageResource(R.drawable.vp_question_unpaid_icon);
                holder.getTextViewPayStatus().setText(R.string.question_payment_status_unpaid);
                holder.getTextBase11Layout().setVisibility(View.VISIBLE);
            }else{
                // The paid flag is unboxed, so it must not be null when there is no invoice and
                // the status is not "1".
                if(model.getIsPaid()){
                    holder.getTextBase11Layout().setVisibility(View.VISIBLE);
                    holder.getStatusImageVew().setImageResource(R.drawable.vp_question_paid_icon);
                    holder.getTextViewPayStatus().setText(R.string.question_payment_status_paid);
                }else{
                    // Free Question
                    holder.getTextBase11Layout().setVisibility(View.GONE);
                }
            }
        }else{
            holder.getTextBase11Layout().setVisibility(View.VISIBLE);
            holder.getStatusImageVew().setImageResource(R.drawable.vp_question_paid_icon);
            holder.getTextViewPayStatus().setText(R.string.question_payment_status_paid);
        }

        if(model.getInvoice()==null){
            holder.getTextViewPayAmount().setVisibility(View.GONE);
        }else{
            holder.getTextViewPayAmount().setVisibility(View.VISIBLE);
            // A one-character currency code is passed without a trailing space and a longer one
            // with a space. For example "$" with total 12.5 gives "$" and 12.5, while "USD" gives
            // "USD " and 12.5; a missing total becomes 0.0.
            holder.getTextViewPayAmount().setText(baseActivity.getString(R.string.all_questions_logs_list_amount_display, model.getInvoice().getCurrencyCode() != null ? model.getInvoice().getCurrencyCode().trim() + ( model.getInvoice().getCurrencyCode().trim().length() == 1  ? "" : " ")  : "", model.getInvoice().getTotalAmount() == null ? 0.0 : model.getInvoice().getTotalAmount().doubleValue()));
        }

        // The action is chosen by comparing the link's current text, ignoring case, with the three
        // label strings. Those strings must stay distinct and identical to the texts set above, or
        // clicks select the wrong action or none.
        holder.getTextViewTriger().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog assignView;
                if(((TextViewBase)view).getText().toString().equalsIgnoreCase(baseActivity.getString(R.string.Send_Payment_Reminder))){
                    // The dialog hands back the typed message, which is sent with this question's
                    // id.
                    assignView = new SendPaymentReminderDialog(baseActivity, new SendPaymentReminderDialog.OnSaveListener() {
                        @Override
                        public void saveClicked(String message) {
                            QuestionService.getInstance().sendPaymentReminder(baseActivity, model.getId(), message, new QuestionService.ServiceListener<ResponseModel>() {
                                @Override
                                public void serviceSuccess(ResponseModel object) {
                                    if(object.getStatus()) {
                                        AppUtils.showToast(baseActivity, baseActivity.getString(R.string.Payment_reminder_sent_successfully), Toast.LENGTH_SHORT);
                                    }
                                }

                                @Override
                                public void serviceFailed() {

                                }
                            });
                        }
                    });
                    // A transparent window background lets the dialog's own layout define its
                    // visible shape.
                    if(assignView.getWindow() != null){assignView.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));}
                    assignView.show();
                } else if(((TextViewBase)view).getText().toString().equalsIgnoreCase(baseActivity.getString(R.string.Send_a_Reminder))){
                    sendReminder(model);
                }else if(((TextViewBase)view).getText().toString().equalsIgnoreCase(baseActivity.getString(R.string.Assign_this_question_to))){
                    // The dialog returns the chosen assignee's title and id; only the id is sent.
                    assignView = new AssignQuestionDialog(baseActivity, new AssignQuestionDialog.OnBttonClickListener() {
                        @Override
                        public void positiveClicked(String title, String id) {
                            QuestionService.getInstance().assignQuestion(baseActivity, model.getId(), id, new QuestionService.ServiceListener<ResponseModel>() {
                                @Override
                                public void serviceSuccess(ResponseModel object) {
                                    if(object.getStatus()) {
                                        AppUtils.showToast(baseActivity, baseActivity.getString(R.string.assign_successfully), Toast.LENGTH_SHORT);
                                        // After a successful assignment the fragment's
                                        // questionCount is set one above its upperLimit before
                                        // getQuestionList(true) reloads it, for either fragment
                                        // type.
                                        if(fragment instanceof QuestionMainListFragment && baseActivity != null){
                                            ((QuestionMainListFragment)fragment).questionCount = ((QuestionMainListFragment)fragment).upperLimit + 1;
                                            ((QuestionMainListFragment)fragment).getQuestionList(true);
                                        } else if(fragment instanceof MonitoringQuestionListFragment && baseActivity != null){
                                            ((MonitoringQuestionListFragment)fragment).questionCount = ((MonitoringQuestionListFragment)fragment).upperLimit + 1;
                                            ((MonitoringQuestionListFragment)fragment).getQuestionList(true);
                                        }
                                    }
                                }

                                @Override
                                public void serviceFailed() {

                                }
                            });
                        }

                        // Cancelling the assign dialog sends nothing.
                        @Override
                        public void negativeClicked() {

                        }
                    });
                    if(assignView.getWindow() != null) assignView.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    assignView.show();
                }
            }
        });
    }
}
