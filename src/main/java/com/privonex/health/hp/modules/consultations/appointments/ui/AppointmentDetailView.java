/*
 * Shows the details of one appointment, loaded by the id in the launching intent, and lets staff
 * act on it. onCreate reads the id, binds the views and requests the details. The success callback
 * stores the appointment in singleAppointment and calls setUI, which fills the views and rebuilds
 * the action row through setFabMenuIcons. Each action item is routed through doAction by its
 * caption. Actions that return new details call setUI again and set RESULT_OK. singleAppointment
 * and feedback_state are shared by menu building and the actions, so setUI assigns
 * singleAppointment before the menu is rebuilt.
 */
package com.privonex.health.hp.modules.consultations.appointments.ui;

import base.BaseActivity;

import aa.ConfirmDialog;

import network.ApiRequest;
import network.ApiRequest2;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.config.ServerUrls;
import app.util.AppUtils;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.floatingline.fab_menu.FloatingActionButton;
import com.privonex.health.hp.customview.floatingline.fab_menu.FloatingActionMenu;
import com.privonex.health.hp.customview.imageview.CachedCircularImageView;
import com.privonex.health.hp.customview.textview.LinkTypeText;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.modules.consultations.appointments.action.DoAction;
import com.privonex.health.hp.modules.consultations.appointments.appointment_service.AppointmentService;
import com.privonex.health.hp.modules.consultations.appointments.dialog.kt.ViewFeedbackDialog;
import com.privonex.health.hp.modules.consultations.appointments.models.AppointmentDetails;
import com.privonex.health.hp.modules.consultations.appointments.models.SingleAppointment;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Patient;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.User;
import com.privonex.health.hp.modules.log_consultations.ui.AddLogConsultationActivity;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import session.SessionHelper;

import converter.PatientConverter;

import network.ResponseError;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentDetailView extends BaseActivity {
    private final int ADD_CONSULTATION_LOG_REQUEST_CODE = 1881;
    public ImageView imageViewStatus;
    public MediumTextViewSecondary textViewAppointmentStatus;
    public TextView textViewExtraInfo;
    public OrganizationInfoController organizationInfoController;
    public LinearLayout base2, base3, base6, base4, baseOrganizationNote,base7;
    public TextViewBase paymentstatus_emplo;
    public BaseActivity activity;
    public RelativeLayout menuAppointmentBaseRel;
    public LinearLayout menuAppointmentBase;
    public LinkTypeText bill_service;
    /**
     * Filled from the "ID" intent extra in getExtras and used in the details URL and the bill
     * charge request; stays "" if never set.
     */
    public String singleAppointmentId = "";
    public MediumTextViewSecondary textViewDrName;
    public MediumTextViewSecondary textViewHospitalName;
    public FloatingActionMenu menuAppointment;
    public MediumTextViewSecondary textViewNote;
    /**
     * Latest appointment from the server, replaced on each successful load or action; read by the
     * menu builder, the actions and setValue.
     */
    public SingleAppointment singleAppointment;
    public TextViewBase textViewAppointmentTimeDiff;
    public TextView textViewName;
    public CachedCircularImageView imageViewPatient;
    public MediumTextViewSecondary textView_serviceoffering;
    public MediumTextViewSecondary textViewTime;
    public MediumTextViewSecondary textViewAppointmentTime;
    public MediumTextViewSecondary textViewAppointmentDate;
    public MediumTextViewSecondary textVieworganizationNote;
    public MediumTextViewSecondary txtscheduled;
    public RatingBar ratingView;
    /**
     * Picks the feedback menu caption. doAction sets it to "REQUESTED" after a request succeeds,
     * and setFabMenuIcons keeps that value until the server reports "COMPLETED".
     */
    public String feedback_state = "";
    public LinearLayout viewFeedback;
    private ImageView iconFeedback;
    private TextViewBase linkFeedback;
    private TextView textPhone;
    private LinearLayout layPhone;
    /**
     * Number shown in textPhone and dialled on tap; stays "" until setValue finds a phone on the
     * user.
     */
    public String phone = "";

    /**
     * Sends the end-of-session request with the appointment id and session token in the query
     * string. When a live response arrives, its body is not read and the user is offered
     * logConsultation; errors and cached responses do nothing.
     */
    private void callVideoConsultationStop(final SingleAppointment data, String from) {
        String url = ServerUrls.endVideoSessionUrl + data.getId() + "&token=" + SessionHelper.getToken(this);
        ApiRequest2 apiRequest = new ApiRequest2(this, url, null);
        apiRequest.showProgress = true;
        apiRequest.execute(false, 1, new ApiRequest2.ApiResponseListener() {
            @Override
            public void responseFromLive(String response) {
                parseVideoConsultationStopResponse(response);
            }

            @Override
            public void responseFromLiveError(String error) {

            }

            @Override
            public void responseFromCache(String response) {

            }

            // Only the arrival of a response matters here; the dialog is built from the
            // appointment captured by the outer method.
            private void parseVideoConsultationStopResponse(String response) {

                logConsultation(data);
            }
        });

    }

    /**
     * Decides whether the confirm action may be offered. States "1" and "6" compare now against
     * the requested date and time, and state "4" against the scheduled ones. Any other state, a
     * null appointment or a null state id gives false.
     */
    private boolean canAppointmentBeConfirmed(SingleAppointment singleAppointment) {
        if (singleAppointment != null) {
            String id = singleAppointment.getStateId();
            if (id != null) {
                switch (singleAppointment.getStateId()) {
                    case "1":
                    case "6":
                        // The current time is rendered in the organization timezone and in the
                        // same "dd MMM yyyy hh:mm a" pattern as the appointment start, so the two
                        // strings can be diffed; getAppointmentTimeZone returns "" when no zone is
                        // set.
                        String cs = AppUtils.currentTimeMillisString();
                        cs = AppUtils.formatTimestamp(cs, "dd MMM yyyy hh:mm a", getAppointmentTimeZone(singleAppointment));
                        // The requested time is a numeric string; Long.parseLong throws
                        // NumberFormatException on anything else.
                        String appointmentStart = singleAppointment.getRequestedDateStringcc() + " " + AppUtils.formatTime12h(Long.parseLong(singleAppointment.getRequestedTime()));
                        long diff = AppUtils.getDiffInUnit(cs, appointmentStart, "seconds", "dd MMM yyyy hh:mm a");
                        // Allows confirmation unless the difference is below -900 seconds (15
                        // minutes): a diff of -600 returns true, -1200 returns false, and any
                        // non-negative diff returns true.
                        return !(diff < -15 * 60);
                    case "4":
                        String cs1 = AppUtils.currentTimeMillisString();
                        cs1 = AppUtils.formatTimestamp(cs1, "dd MMM yyyy hh:mm a", getAppointmentTimeZone(singleAppointment));
                        // State "4" uses the scheduled date and time instead, with the same
                        // pattern and 15-minute threshold.
                        String appointmentStart1 = singleAppointment.getScheduledDateStringcc() + " " + AppUtils.formatTime12h(Long.parseLong(singleAppointment.getScheduledTime()));
                        long diff1 = AppUtils.getDiffInUnit(cs1, appointmentStart1, "seconds", "dd MMM yyyy hh:mm a");
                        return !(diff1 < -15 * 60);
                    default:
                        return false;
                }
            }
        }
        return false;
    }

    /**
     * Binds every view field and creates the organization controller. It reads activity for colour
     * lookups, so onCreate assigns activity before calling it. base4 is hidden when isDoctorVP()
     * is true.
     */
    private void init() {
        organizationInfoController = new OrganizationInfoController(this);
        menuAppointmentBaseRel = findViewById(R.id.menuAppointmentBaseRel);
        menuAppointmentBase = findViewById(R.id.menuAppointmentBase);
        base2 = findViewById(R.id.base2);
        base3 = findViewById(R.id.base3);
        base6 = findViewById(R.id.base6);
        base4 = findViewById(R.id.base4);
        base7 = findViewById(R.id.base7);
        if (organizationInfoController.isDoctorVP()) {
            base4.setVisibility(View.GONE);
        }
        textVieworganizationNote = findViewById(R.id.textVieworganizationNote);
        baseOrganizationNote = findViewById(R.id.baseOrganizationNote);
        menuAppointment = findViewById(R.id.menuAppointment);
        textViewName = findViewById(R.id.textViewName);
        textViewExtraInfo = findViewById(R.id.textViewExtraInfo);
        textViewNote = findViewById(R.id.textViewNote);
        textViewDrName = findViewById(R.id.textViewDrName);
        textViewHospitalName = findViewById(R.id.textViewHospitalName);
        textViewTime = findViewById(R.id.textViewTime);
        textView_serviceoffering = findViewById(R.id.textView_serviceoffering);
        bill_service = findViewById(R.id.textView_bill_service);
        paymentstatus_emplo = findViewById(R.id.paymentstatus_emplo);
        textViewAppointmentStatus = findViewById(R.id.textViewAppointmentStatus);
        imageViewStatus = findViewById(R.id.imageViewStatus);
        textViewAppointmentTime = findViewById(R.id.textViewAppointmentTime);
        textViewAppointmentDate = findViewById(R.id.textViewAppointmentDate);
        textViewAppointmentTimeDiff = findViewById(R.id.textViewAppointmentTimeDiff);
        imageViewPatient = findViewById(R.id.imageViewPatient);
        txtscheduled = findViewById(R.id.txtscheduled);
        ratingView = findViewById(R.id.ratingView);
        viewFeedback = findViewById(R.id.viewFeedback);
        iconFeedback = findViewById(R.id.iconFeedback);
        linkFeedback = findViewById(R.id.linkFeedback);
        AppUtils.tintDrawable(R.drawable.app_feedback, activity, R.color.app_title_bar_text_color);
        // The feedback icon is greyed with a colour filter; the link beside it is wired only when
        // feedback is completed.
        iconFeedback.setColorFilter(activity.getColor(R.color.ecg_gray));
        layPhone = findViewById(R.id.layPhone);
        textPhone = findViewById(R.id.textPhone);
    }

    /**
     * Rebuilds the action row for the appointment's state. It refreshes the feedback view, clears
     * old items and floating buttons, adds one item per allowed action, appends the bill item,
     * then sizes and shows the menu. The feedback part and confirm checks read the field
     * singleAppointment, while state and encounter come from the parameter; every caller passes
     * that same object.
     */
    private void setFabMenuIcons(SingleAppointment appointment_) {
        try {
            // A null rating makes toString throw; the catch below then skips the whole feedback
            // block, leaving feedback_state and the feedback view unchanged.
            if (AppUtils.isMeaningful(singleAppointment.getEmployeeInteractionRating().toString())) {
                String storedFeedbackState = singleAppointment.getEmployeeInteractionRating().getFeedBackState();
                // A locally set "REQUESTED" survives a reload unless the server already says
                // "COMPLETED"; otherwise the stored state wins. Example: local "REQUESTED" with
                // stored "COMPLETED" gives "COMPLETED"; local "" with any stored value gives the
                // stored value.
                if (!"REQUESTED".equals(feedback_state) || "COMPLETED".equalsIgnoreCase(storedFeedbackState)) {
                    feedback_state = storedFeedbackState;
                }
                ratingView.setRating(singleAppointment.getEmployeeInteractionRating().getRating());
                // Only completed feedback reveals the feedback row, and the link opens
                // ViewFeedbackDialog for the rating's id; this block only ever shows the row,
                // never hides it.
                if (feedback_state.equalsIgnoreCase("COMPLETED")) {
                    viewFeedback.setVisibility(View.VISIBLE);
                    linkFeedback.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            ViewFeedbackDialog.display(getSupportFragmentManager(), singleAppointment, activity, singleAppointment.getEmployeeInteractionRating().getId());
                        }
                    });
                }
            }
        } catch (Exception exception) {
        }
        String appointmentState = appointment_.getStateId();
        // Old sub items are cleared before new ones are added; otherwise each reload would append
        // a duplicate set.
        menuAppointmentBase.removeAllViews();
        // Collapses the menu before its children change.
        menuAppointment.close(true);
        // Remove the action buttons added to the menu before
        ArrayList<FloatingActionButton> menuButtons = new ArrayList<>();
        // Matching buttons are collected first and removed afterwards, because removing inside
        // this index loop would shift the children and skip some.
        for (int i = 0; i < menuAppointment.getChildCount(); i++) {
            View child = menuAppointment.getChildAt(i);
            // menuButton and menuToggleImage belong to the menu itself and are kept.
            if (child != menuAppointment.menuButton && child != menuAppointment.menuToggleImage && child instanceof FloatingActionButton) {
                menuButtons.add((FloatingActionButton) child);
            }
        }
        for (FloatingActionButton button : menuButtons) {
            // Each button's label view goes with it, and buttonCount drops once per button so the
            // menu's count matches its children.
            menuAppointment.removeView(button.getLabelView());
            menuAppointment.removeView(button);
            menuAppointment.buttonCount--;
        }
        // Each state id gets its own set of items. An unlisted state adds nothing but still gets
        // the bill item and sizing below, and a null state id makes this String switch throw
        // NullPointerException.
        switch (appointmentState) {
            case "1": {
                this.menuAppointmentBaseRel.setVisibility(View.VISIBLE);
                if (AppUtils.hasPermission("emp.appointment.cancel.edit"))
                    this.createFabMenuIconsAction(R.string.appointment_cancel, R.drawable.vp_cancel_icon, true);
                if (AppUtils.hasPermission("emp.appointment.reschedule.add"))
                    this.createFabMenuIconsAction(R.string.appointment_reschedule, R.drawable.vp_reschedule_icon, true);

                // Confirm needs the timing check, the permission and the server's
                // showConfirmButton flag.
                if (canAppointmentBeConfirmed(singleAppointment))
                    if (AppUtils.hasPermission("emp.appointment.confirm.add") && singleAppointment.getShowConfirmButton())
                        this.createFabMenuIconsAction(R.string.appointment_confirm, R.drawable.vp_confirm_icon, true);

                break;
            }
            case "2":
                this.menuAppointmentBaseRel.setVisibility(View.VISIBLE);
                if (AppUtils.hasPermission("emp.appointment.cancel.edit"))
                    this.createFabMenuIconsAction(R.string.appointment_cancel, R.drawable.vp_cancel_icon, true);
                // Not-visited is added without a permission check, unlike cancel.
                this.createFabMenuIconsAction(R.string.appointment_not_visited, R.drawable.vp_no_show_icon, true);
                // Consult is offered only while no encounter is attached.
                if (appointment_.getEncounter() == null)
                    if (AppUtils.hasPermission("emp.services.clinic_consultation_availability"))
                        this.createFabMenuIconsAction(R.string.appointment_consult, R.drawable.vp_consult_detail_icon, true);
                break;
            case "3":
                // The INVISIBLE set on menuAppointment here is replaced by
                // showOrHideAppointmentMenu at the end, which always sets VISIBLE or GONE;
                // menuAppointmentBaseRel keeps INVISIBLE.
                this.menuAppointment.setVisibility(View.INVISIBLE);
                this.menuAppointmentBaseRel.setVisibility(View.INVISIBLE);
                break;
            case "4":
                this.menuAppointmentBaseRel.setVisibility(View.VISIBLE);
                if (AppUtils.hasPermission("emp.appointment.cancel.edit"))
                    this.createFabMenuIconsAction(R.string.appointment_cancel, R.drawable.vp_cancel_icon, true);
                if (AppUtils.hasPermission("emp.appointment.reschedule.add"))
                    this.createFabMenuIconsAction(R.string.appointment_reschedule, R.drawable.vp_reschedule_icon, true);
                if (canAppointmentBeConfirmed(singleAppointment) && singleAppointment.getShowConfirmButton())
                    if (AppUtils.hasPermission("emp.appointment.confirm.add"))
                        this.createFabMenuIconsAction(R.string.appointment_confirm, R.drawable.vp_confirm_icon, true);
                break;
            case "5":
                this.menuAppointment.setVisibility(View.INVISIBLE);
                this.menuAppointmentBaseRel.setVisibility(View.INVISIBLE);
                break;
            case "6":
                this.menuAppointmentBaseRel.setVisibility(View.VISIBLE);
                if (AppUtils.hasPermission("emp.appointment.cancel.edit"))
                    this.createFabMenuIconsAction(R.string.appointment_cancel, R.drawable.vp_cancel_icon, true);
                if (AppUtils.hasPermission("emp.appointment.reschedule.add"))
                    this.createFabMenuIconsAction(R.string.appointment_reschedule, R.drawable.vp_reschedule_icon, true);
                if (canAppointmentBeConfirmed(singleAppointment) && singleAppointment.getShowConfirmButton())
                    if (AppUtils.hasPermission("emp.appointment.confirm.add"))
                        this.createFabMenuIconsAction(R.string.appointment_confirm, R.drawable.vp_confirm_icon, true);
                    break;
            case "8":
                // The row starts hidden and becomes visible only when a summary or consult item is
                // added; the feedback item alone does not show it.
                this.menuAppointmentBaseRel.setVisibility(View.INVISIBLE);

                // The feedback item is offered while appointment feedback is enabled and not yet
                // completed. Its caption comes from getFeedbackStringRes for the current
                // feedback_state, and doAction matches it against three feedback strings.
                if (AppUtils.isFeedbackEnabled(activity, "FEEDBACK_APPOINTMENT")) {
                    if (!feedback_state.equalsIgnoreCase("COMPLETED")) {
                        this.createFabMenuIconsAction(AppUtils.getFeedbackStringRes(feedback_state), R.drawable.app_feedback, true);
                    }
                }

                // With an encounter and download permission the summary item appears. Without an
                // encounter and with add permission the consult item appears, so at most one of
                // the two is shown.
                if (appointment_.getEncounter() != null && AppUtils.hasPermission("emp.services.consultation_note.download_view")) {
                    this.menuAppointmentBaseRel.setVisibility(View.VISIBLE);
                    this.createFabMenuIconsAction(R.string.appointment_View_Summary, R.drawable.vp_icn_view_summary, true);
                }
                if (appointment_.getEncounter() == null) {
                    if (AppUtils.hasPermission("emp.services.consultation_note.add")) {
                        this.menuAppointmentBaseRel.setVisibility(View.VISIBLE);
                        this.createFabMenuIconsAction(R.string.appointment_consult, R.drawable.vp_consultations_trigger_white, true);
                    }
                }
                break;
            // Same items and visibility rules as state "8".
            case "10":
                this.menuAppointmentBaseRel.setVisibility(View.INVISIBLE);
                if (AppUtils.isFeedbackEnabled(activity, "FEEDBACK_APPOINTMENT")) {
                    if (!feedback_state.equalsIgnoreCase("COMPLETED")) {
                        this.createFabMenuIconsAction(AppUtils.getFeedbackStringRes(feedback_state), R.drawable.app_feedback, true);
                    }
                }
                if (appointment_.getEncounter() != null && AppUtils.hasPermission("emp.services.consultation_note.download_view")) {
                    this.menuAppointmentBaseRel.setVisibility(View.VISIBLE);
                    this.createFabMenuIconsAction(R.string.appointment_View_Summary, R.drawable.vp_icn_view_summary, true);
                }
                if (appointment_.getEncounter() == null) {
                    if (AppUtils.hasPermission("emp.services.consultation_note.add")) {
                        this.menuAppointmentBaseRel.setVisibility(View.VISIBLE);
                        this.createFabMenuIconsAction(R.string.appointment_consult, R.drawable.vp_consultations_trigger_white, true);
                    }
                }
                break;
            // Offers cancel and reschedule behind their permissions, plus not-visited
            // unconditionally, but no confirm.
            case "11":
                this.menuAppointmentBaseRel.setVisibility(View.VISIBLE);
                if (AppUtils.hasPermission("emp.appointment.cancel.edit"))
                    this.createFabMenuIconsAction(R.string.appointment_cancel, R.drawable.vp_cancel_icon, true);
                this.createFabMenuIconsAction(R.string.appointment_not_visited, R.drawable.vp_no_show_icon, true);
                if (AppUtils.hasPermission("emp.appointment.reschedule.add"))
                    this.createFabMenuIconsAction(R.string.appointment_reschedule, R.drawable.vp_reschedule_icon, true);

                break;
            // Offers only cancel and reschedule, each behind its permission.
            case "12":
                this.menuAppointmentBaseRel.setVisibility(View.VISIBLE);

                if (AppUtils.hasPermission("emp.appointment.cancel.edit"))
                    this.createFabMenuIconsAction(R.string.appointment_cancel, R.drawable.vp_cancel_icon, true);
                if (AppUtils.hasPermission("emp.appointment.reschedule.add"))
                    this.createFabMenuIconsAction(R.string.appointment_reschedule, R.drawable.vp_reschedule_icon, true);
                break;
        }
        // The bill item is appended after the state items, so it is last when present.
        showBillButton(appointment_);
        // Each item has weight 1, so a weight sum equal to the item count splits the row evenly:
        // three items get a third of the width each.
        menuAppointmentBase.setWeightSum(menuAppointmentBase.getChildCount());
        showOrHideAppointmentMenu();
    }

    /**
     * Fills every view from a details response, then rebuilds the action menu; a null response
     * changes nothing. singleAppointment is replaced first because setFabMenuIcons reads it. Any
     * exception in the body, such as from a null nested object, is printed, and the remaining
     * views and the menu stay as they were.
     */
    private void setUI(AppointmentDetails response) {
        if (response == null) {
            return;
        }
        singleAppointment = response.getAppointment();
        try {
            if (response.getAppointment() != null) {
                // The status icon and status text share the colour chosen for the appointment.
                imageViewStatus.setColorFilter(AppUtils.getAppointmentColor(response.getAppointment(), this));
                textViewAppointmentStatus.setTextColor(AppUtils.getAppointmentColor(response.getAppointment(), this));
            }
            if (response.getAppointment().getUser() != null) {
                User user = response.getAppointment().getUser();

                textViewName.setText(user.getName());
                // Builds a comma-separated line from date of birth, gender and blood group, adding
                // a separator only after existing text. Date "d", gender 1 and blood type 4 give
                // "d, Male, O+ve"; gender 2 alone gives "Female". A null phr throws and ends setUI
                // through the catch.
                String extraInfo = "";
                if (user.getPhr().getDateOfBirth() != null) {
                    extraInfo = user.getPhr().getDateOfBirth();
                }
                if (user.getPhr().getGender() != null) {
                    extraInfo += (extraInfo.trim().isEmpty() ? "" : ", ") + getGender(user.getPhr().getGender());
                }
                if (user.getPhr().getBloodType() != null) {
                    extraInfo += (extraInfo.trim().isEmpty() ? "" : ", ") + getBloodGroup(user.getPhr().getBloodType());
                }
                // The line is hidden when every part is absent or blank.
                if (extraInfo.trim().isEmpty())
                    textViewExtraInfo.setVisibility(View.GONE);
                else
                    textViewExtraInfo.setVisibility(View.VISIBLE);
                textViewExtraInfo.setText(extraInfo);
                // The gender icon serves as both the default and the error image; the profile icon
                // is loaded only when present.
                imageViewPatient.setDefaultImage(AppUtils.getGenderIcon(user.getPhr().getGender()));
                imageViewPatient.errorImage = AppUtils.getGenderIcon(user.getPhr().getGender());
                imageViewPatient.loadingImage = R.drawable.loading;
                if (user.getProfileIcon() != null) {
                    imageViewPatient.loadImage(user.getProfileIcon(),2);
                }
            }
            // The organization note row appears only for a non-blank note.
            if (response.getAppointment().getOrganizationNote() == null || response.getAppointment().getOrganizationNote().trim().length() == 0) {
                baseOrganizationNote.setVisibility(View.GONE);
            } else {
                textVieworganizationNote.setText(response.getAppointment().getOrganizationNote());
                baseOrganizationNote.setVisibility(View.VISIBLE);
            }

            // A non-blank fee is shown in parentheses, in red when it contains "Unpaid": "200
            // Unpaid" shows "(200 Unpaid)" in red. A blank or null fee leaves the previous text.
            if (response.getAppointment().getConsultationFee() != null && !response.getAppointment().getConsultationFee().trim().isEmpty()) {
                if (response.getAppointment().getConsultationFee().contains("Unpaid")) {
                    paymentstatus_emplo.setTextColor(getResources().getColor(R.color.app_badge_color_red));
                    paymentstatus_emplo.setText("(" + response.getAppointment().getConsultationFee() + ")");
                } else {
                    paymentstatus_emplo.setTextColor(getResources().getColor(R.color.app_label_color));
                    paymentstatus_emplo.setText("(" + response.getAppointment().getConsultationFee() + ")");
                }
            }
            // The reason row is hidden for a null or blank reason.
            if (response.getAppointment().getReason() == null || response.getAppointment().getReason().trim().isEmpty()) {
                base2.setVisibility(View.GONE);
            } else {
                base2.setVisibility(View.VISIBLE);
                textViewNote.setText(response.getAppointment().getReason());
            }
            // Shows the service offering name plus its duration: name "Checkup" with 30 minutes
            // gives "Checkup (30 " followed by the minutes label and ")". A null service offering
            // throws and ends setUI.
            if (response.getAppointment().getServiceOffering().getName() != null && !response.getAppointment().getServiceOffering().getName().trim().isEmpty()) {
                String name = response.getAppointment().getServiceOffering().getName();
                base6.setVisibility(View.VISIBLE);
                String schduletime = " (" + response.getAppointment().getServiceOffering().getScheduledDurationInMins() + " " + getString(R.string.service_model_sheduled_minutes) + ")";
                textView_serviceoffering.setText(response.getAppointment().getServiceOffering().getName() + schduletime);

            } else {
                base6.setVisibility(View.GONE);
            }
            // The bill row is built only when payment status is "1", no invoice exists and the
            // state id is none of "3", "5" or "10". It is made visible only with the any-bill
            // permission or user type "1"; every other case hides it.
            if(response.getAppointment().getPaymentStatus().equals("1") && response.getAppointment().getInvoice() == null && ((!response.getAppointment().getStateId().equals("3") && (!response.getAppointment().getStateId().equals("5")) && (!response.getAppointment().getStateId().equals("10"))))) {
                if (AppUtils.hasPermission("emp.payment.any_bill.view") || (SessionHelper.getUserType(this).equals("1"))) {
                    base7.setVisibility(View.VISIBLE);
                } else {
                    base7.setVisibility(View.GONE);
                }
                bill_service.setText(R.string.Billconsultation);
                // The listener captures the token and singleAppointmentId when it is created, not
                // when it is clicked.
                bill_service.setOnClickListener(new LinkTypeText.ParamClickListener() {
                    public String[] name = {"token", "appointmentId"};
                    public String[] value = {SessionHelper.getToken(getApplicationContext()), singleAppointmentId};

                    @Override
                    public void onClick(View view) {
                        // Posts token and appointmentId as form fields. A true status hides the
                        // bill row after a toast, false keeps it visible with an error toast, and
                        // a body without "status" changes nothing.
                        new ApiRequest(ServerUrls.chargeConsultationUrl, false, null).submit(getApplicationContext(), name, value, 1, new ApiRequest.FormResponseListener() {
                            @Override
                            public void responseSuccess(String result) {
                                try {
                                    JSONObject jsonobj = new JSONObject(result);
                                    if (jsonobj.has("status")) {
                                        if ((jsonobj.getBoolean("status"))) {
                                            Toast.makeText(getApplicationContext(), R.string.Invoicecreated, Toast.LENGTH_SHORT).show();
                                            base7.setVisibility(View.GONE);
                                        } else {
                                            Toast.makeText(getApplicationContext(), R.string.Invoicecreated_error, Toast.LENGTH_SHORT).show();
                                            base7.setVisibility(View.VISIBLE);
                                        }
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void responseFailure(ResponseError error) {
                                // Shows the error's message and leaves the bill row as it is.
                                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
            }
            else{
                base7.setVisibility(View.GONE);
            }

            if (response.getAppointment().getRequestedForEmployee() != null) {
                if (response.getAppointment().getRequestedForEmployee().getName() != null) {
                    textViewDrName.setText(response.getAppointment().getRequestedForEmployee().getName());
                }
            }
            // Shows the branch name, though the check also needs an organization name; a null
            // organization throws.
            if (response.getAppointment().getOrganization().getName() != null && response.getAppointment().getBranch() != null) {
                textViewHospitalName.setText(response.getAppointment().getBranch().getName());
            }
            // A duration of 30 shows "30 min".
            if (response.getAppointment().getSessionDuration() != null) {
                textViewTime.setText(response.getAppointment().getSessionDuration() + " min");
            }
            if (response.getAppointment().getEmployeeState() != null) {
                // Underscores in the employee state become spaces before capitalizeFirst, so
                // "no_show" becomes "no show" first.
                textViewAppointmentStatus.setText(AppUtils.capitalizeFirst(response.getAppointment().getEmployeeState().replace("_", " ")));
            }

            // The timezone label is shown in parentheses only when the appointment has a name.
            if (singleAppointment.getName() != null) {
                textViewAppointmentTimeDiff.setText("(" + AppUtils.getOrganizationTimezoneName(singleAppointment) + ")");
            }
            // A rescheduled appointment shows the scheduled slot plus a line with the original
            // requested slot; other states show the requested slot and hide that line. Times are
            // numeric strings parsed with Long.parseLong, formatted as 12-hour time and followed
            // by the appointment's timezone.
            if (response.getAppointment().getState().equalsIgnoreCase("rescheduled")) {
                if (response.getAppointment().getScheduledTime() != null && response.getAppointment().getScheduledDate() != null) {
                    textViewAppointmentTime.setText(AppUtils.formatTime12h(Long.parseLong(response.getAppointment().getScheduledTime())) + " " + response.getAppointment().getTimezone());
                    textViewAppointmentDate.setText(response.getAppointment().getScheduledDateString());
                }
                txtscheduled.setVisibility(View.VISIBLE);
                txtscheduled.setText("Rescheduled from : " + response.getAppointment().getRequestedDateStringcc() + " @  " + AppUtils.formatTime12h(Long.parseLong(response.getAppointment().getRequestedTime())) + " " + response.getAppointment().getTimezone());
            } else {
                if (response.getAppointment().getRequestedTime() != null && response.getAppointment().getRequestedDate() != null) {
                    textViewAppointmentTime.setText(AppUtils.formatTime12h(Long.parseLong(response.getAppointment().getRequestedTime())) + " " + response.getAppointment().getTimezone());
                    textViewAppointmentDate.setText(response.getAppointment().getRequestedDateString());
                }
                txtscheduled.setText("");
                txtscheduled.setVisibility(View.GONE);
            }
            // The menu rebuild comes last so it sees the new singleAppointment; an exception
            // earlier in setUI skips it.
            setFabMenuIcons(response.getAppointment());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the patient's phone row when a non-blank phone exists, prefixing the calling code and
     * a space when that code is non-blank: code "+1" and phone "5550100" give "+1 5550100". With
     * no phone, the row and the phone field are left as they were.
     */
    private void setValue() {
        if (singleAppointment.getUser() != null && singleAppointment.getUser().getPhone() != null && !singleAppointment.getUser().getPhone().trim().isEmpty()) {
            layPhone.setVisibility(View.VISIBLE);
            phone = (singleAppointment.getUser().getPhoneCallingCode() != null && !singleAppointment.getUser().getPhoneCallingCode().trim().isEmpty() ? singleAppointment.getUser().getPhoneCallingCode() + " " : "");
            phone += singleAppointment.getUser().getPhone();
            textPhone.setText(phone);
        }

    }

    /**
     * Inflates one action item with a caption and icon and appends it to menuAppointmentBase with
     * weight 1. Enabled items get a click handler that passes the item view to doAction and a
     * coral back circle; disabled ones get a disabled circle and no handler. Every shown call
     * passes true.
     */
    private void createFabMenuIconsAction(int stringResId, int imageId, boolean enabled) {
        String captionText = getString(stringResId);
        View richMenuSubItem = LayoutInflater.from(this).inflate(R.layout.appointment_menu_sub_item, null);
        ((MediumTextViewSecondary) richMenuSubItem.findViewById(R.id.textViewMenuSubItemText)).setText(getString(stringResId));
        ((ImageView) richMenuSubItem.findViewById(R.id.imageViewMenuSubItemImage)).setImageResource(imageId);
        if (enabled) {
            richMenuSubItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doAction(view);
                }
            });
            ((ImageView) richMenuSubItem.findViewById(R.id.imageViewMenuSubItemBackImage)).setImageResource(R.drawable.notification_circle_coral_overview);
        } else {
            ((ImageView) richMenuSubItem.findViewById(R.id.imageViewMenuSubItemBackImage)).setImageResource(R.drawable.notification_circle_disabled_overview);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1.0f;
        richMenuSubItem.setLayoutParams(params);
        menuAppointmentBase.addView(richMenuSubItem);
    }

    /**
     * Routes a tap by the item's caption, compared case-insensitively with the same string
     * resources that built it, so captions must stay distinct. The checks are separate ifs, so a
     * caption equal to two strings would run both actions. Actions returning new details redraw
     * with setUI and set RESULT_OK so the caller sees the change; failures do nothing.
     */
    private void doAction(View subItem) {
        MediumTextViewSecondary txt = (MediumTextViewSecondary) subItem.findViewById(R.id.textViewMenuSubItemText);
        if (txt.getText().toString().equalsIgnoreCase(getString(R.string.appointment_confirm))) {
            new DoAction(this).showConfirmAppointmentDialog("0", singleAppointment, new DoAction.ActionListener<AppointmentDetails>() {
                @Override
                public void actionSuccess(AppointmentDetails data) {
                    if (data.getStatus()) {
                        setUI(data);
                        setResult(RESULT_OK);
                    }
                }

                @Override
                public void actionFailed(AppointmentDetails data) {

                }
            });
        }
        txt.getText().toString().equalsIgnoreCase(getString(R.string.appointment_confirm));
        if (txt.getText().toString().equalsIgnoreCase(getString(R.string.appointment_cancel))) {
            new DoAction(this).rejectAppointment(singleAppointment, new DoAction.ActionListener<AppointmentDetails>() {
                @Override
                public void actionSuccess(AppointmentDetails data) {
                    if (data.getStatus()) {
                        setUI(data);
                        setResult(RESULT_OK);
                    }
                }

                @Override
                public void actionFailed(AppointmentDetails data) {

                }
            });
        }
        if (txt.getText().toString().equalsIgnoreCase(getString(R.string.appointment_reschedule))) {
            new DoAction(this).showRescheduleDialogUpdated(singleAppointment, true, new DoAction.ActionListener<AppointmentDetails>() {
                @Override
                public void actionSuccess(AppointmentDetails data) {
                    if (data.getStatus()) {
                        setUI(data);
                        setResult(RESULT_OK);
                    }
                }

                @Override
                public void actionFailed(AppointmentDetails data) {

                }
            });
        }
        if (txt.getText().toString().equalsIgnoreCase(getString(R.string.appointment_not_visited))) {
            // The first array holds the form keys and the second their values in the same order:
            // the appointment uuid, then the session token.
            final String[] nameValues = {"appointmentId", "token"};
            final String[] names = {singleAppointment.getUuid(), SessionHelper.getToken(this)};
            AppointmentService.getInstance().adminMakeNoShowAppointment(this, nameValues, names, new AppointmentService.ServiceListener<AppointmentDetails>() {
                @Override
                public void serviceSuccess(AppointmentDetails data) {
                    if (data.getStatus()) {
                        setUI(data);
                        setResult(RESULT_OK);
                    }
                }

                @Override
                public void serviceFailed(String message) {

                }
            }, ServerUrls.adminMakeNoShowAppointmentUrl);

        }
        if (txt.getText().toString().equalsIgnoreCase(getString(R.string.appointment_View_Summary))) {
            // Opens the summary PDF for the attached encounter with the token and sourceType 4.
            // This item is only added when an encounter exists, because a null encounter would
            // throw here.
            AppUtils.openPdfReport(ServerUrls.logConsultationPdfLinkPathUrl + singleAppointment.getEncounter().getId() + "?&token=" + SessionHelper.getToken(this) + "&sourceType=4", this);
        }
        if (txt.getText().toString().equalsIgnoreCase(getString(R.string.appointment_consult))) {
            logConsultAppointment();
        }
        // "Conclude" is compared as a literal, not a resource string; it ends the video session
        // and then offers to log the consultation.
        if (txt.getText().toString().equalsIgnoreCase("Conclude")) {
            callVideoConsultationStop(singleAppointment, "doctor");
        }
        // All three feedback captions open the same confirm dialog, which receives the caption
        // text.
        if ((txt.getText().toString().equalsIgnoreCase(getString(R.string.feedback_request)))
                || (txt.getText().toString().equalsIgnoreCase(getString(R.string.feedback_resend_request)))
                || (txt.getText().toString().equalsIgnoreCase(getString(R.string.feedback_view_request)))) {
            new DoAction(this).showConfirmFeedbackDialog(txt.getText().toString(), singleAppointment, new DoAction.ActionListener<AppointmentDetails>() {
                @Override
                public void actionSuccess(AppointmentDetails data) {
                    // Only a first request sets feedback_state to "REQUESTED" and rebuilds the
                    // menu from the current appointment without reloading, so the feedback caption
                    // is recomputed from the new state.
                    if (txt.getText().toString().equalsIgnoreCase(getString(R.string.feedback_request))) {
                        feedback_state = "REQUESTED";
                        setFabMenuIcons(singleAppointment);
                    }
                }

                @Override
                public void actionFailed(AppointmentDetails data) {

                }
            });

        }
        // Opens the invoice report; the bill item is only added when an invoice exists.
        if (txt.getText().toString().equalsIgnoreCase(getString(R.string.bill_small))) {
            viewBill();
        }
    }

    /**
     * Requests the details for singleAppointmentId, with the device's UTC offset label and the
     * token in the query string. On success it stores the appointment, redraws the screen and
     * fills the phone row; failures are ignored, so the screen keeps its previous content. Both
     * shown callers pass forceRefresh false.
     */
    private void getAppointmentDetails(boolean forceRefresh) {
        String url = ServerUrls.appointmentDetailsUrl + "appointmentId=" + singleAppointmentId + "&timezoneOffset=" + AppUtils.getUtcOffsetLabel() + "&" + "token=" + SessionHelper.getToken(this);
        AppointmentService.getInstance().getAppointmentDetails(forceRefresh, this, new AppointmentService.ServiceListener<AppointmentDetails>() {
            @Override
            public void serviceSuccess(AppointmentDetails data) {
                // Set before setUI and setValue, both of which read the field.
                singleAppointment = data.getAppointment();
                setUI(data);
                setValue();
            }

            @Override
            public void serviceFailed(String message) {

            }
        }, url);
    }

    /**
     * Returns the trimmed organization timezone name, or "" when the appointment, its timezone or
     * the name is missing or blank.
     */
    private String getAppointmentTimeZone(SingleAppointment singleAppointment) {
        if (singleAppointment != null && singleAppointment.getOrganizationTimezone() != null) {
            if (singleAppointment.getOrganizationTimezone().getName() != null && !singleAppointment.getOrganizationTimezone().getName().trim().isEmpty()) {
                return singleAppointment.getOrganizationTimezone().getName().trim();
            }
        }
        return "";
    }

    /**
     * Maps blood type codes to labels: 1 to 4 are the positive groups, 5 to 8 the negative ones, 0
     * and -1 give "", and any other value gives the not-specified text. A null Integer throws on
     * unboxing, so setUI checks for null first.
     */
    private String getBloodGroup(Integer bloodType) {
        switch (bloodType) {
            case 1:
                return "A+ve";
            case 2:
                return "B+ve";
            case 3:
                return "AB+ve";
            case 4:
                return "O+ve";
            case 5:
                return "A-ve";
            case 6:
                return "B-ve";
            case 7:
                return "AB-ve";
            case 8:
                return "O-ve";
            case 0:
            case -1:
                return "";
            default:
                return getResources().getString(R.string.vp_default_empty_text_not_specified);
        }
    }

    /**
     * 1 gives "Male", 2 gives "Female", and anything else gives the not-specified text; null
     * throws on unboxing.
     */
    private String getGender(Integer genderValue) {
        switch (genderValue) {
            case 1:
                return "Male";
            case 2:
                return "Female";
            default:
                return getResources().getString(R.string.vp_default_empty_text_not_specified);
        }
    }

    /**
     * Takes the scheduled date string when non-blank, else the requested one, and returns false
     * without calling AppUtils when both are blank. The chosen string is checked with the pattern
     * "dd MMMM yyyy, EEEE".
     */
    private boolean isFutureDate(SingleAppointment singleAppointment) {
        String date = "";
        if (singleAppointment.getScheduledDateString() != null && !singleAppointment.getScheduledDateString().trim().isEmpty()) {
            date = singleAppointment.getScheduledDateString();
        } else if (singleAppointment.getRequestedDateString() != null && !singleAppointment.getRequestedDateString().trim().isEmpty()) {
            date = singleAppointment.getRequestedDateString();
        }
        return ((!date.trim().isEmpty()) && AppUtils.isFutureDate(date, "dd MMMM yyyy, EEEE"));
    }

    /**
     * Opens the consultation log for the appointment held in the field.
     */
    private void logConsultAppointment() {
        openAddLogConsultationForTheAppointment(PatientConverter.toPatient(singleAppointment));
    }

    /**
     * Opens the consultation log for a given appointment; used from the end-of-session dialog.
     */
    private void logConsultAppointment(SingleAppointment singleAppointment) {
        openAddLogConsultationForTheAppointment(singleAppointment, PatientConverter.toPatient(singleAppointment));
    }

    /**
     * Shows a dialog whose four strings and four colours are passed in matching order. The
     * positive button opens the consultation log for the appointment; the negative one does
     * nothing more.
     */
    private void logConsultation(final SingleAppointment singleAppointment) {
        String[] microlearning_data = {getResources().getString(R.string.video_consultation_session_ended), getResources().getString(R.string.video_consultation_session_ended_desc), getResources().getString(R.string.video_consultation_session_ended_button_close), getResources().getString(R.string.video_consultation_session_ended_button_consult)};
        int[] microlearning_color = {AppUtils.getColorFromRes(this, R.color.app_label_color), AppUtils.getColorFromRes(this, R.color.app_label_color_secondary), AppUtils.getColorFromRes(this, R.color.app_dialog_label_color), AppUtils.getColorFromRes(this, R.color.app_dialog_label_color)};
        final Dialog dialog = new ConfirmDialog(this, microlearning_data, microlearning_color, new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void positiveClicked() {
                logConsultAppointment(singleAppointment);
            }

            @Override
            public void negativeClicked() {

            }
        });

        // A transparent window background lets only the dialog layout's own background show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // Not cancelable, so back or outside taps do not dismiss it; one of the two buttons must
        // be used.
        dialog.setCancelable(false);
    }

    /**
     * Starts the consultation log screen with patient, doctor, branch and appointment. Video
     * appointments use the session start date as prescribed date, others the requested date;
     * Long.parseLong throws if it is not numeric. consultationType is 2 for video and 1 otherwise.
     * A null type, requested employee or branch throws here.
     */
    private void openAddLogConsultationForTheAppointment(SingleAppointment singleAppointment, Patient patient) {
        Intent intent = new Intent(this, AddLogConsultationActivity.class);
        String prescribedDate = "";
        if (singleAppointment.getType().equalsIgnoreCase("video")) {
            prescribedDate = singleAppointment.getSessionStartDate().toString();
        } else {
            prescribedDate = singleAppointment.getRequestedDate();
        }

        intent.putExtra("patient", patient);
        intent.putExtra("consultationType", ("video".equalsIgnoreCase(singleAppointment.getType())) ? 2 : 1);
        intent.putExtra("doctor", singleAppointment.getRequestedForEmployee());
        intent.putExtra("employeeId", singleAppointment.getRequestedForEmployee().getUuid());
        intent.putExtra("appointmentID", singleAppointment.getId());
        intent.putExtra("appointment", singleAppointment);
        intent.putExtra("appointmentReviewNote", singleAppointment.getReviewNote());
        intent.putExtra("prescribedDate", prescribedDate);
        intent.putExtra("from", "video_appointment_detail_screen");

        intent.putExtra("practiceLocationId", singleAppointment.getBranch().getId());
        intent.putExtra("practiceLocationName", singleAppointment.getBranch().getName());
        long finalPrescribedDate = Long.parseLong(prescribedDate);
        String date = AppUtils.formatMillis(finalPrescribedDate, "dd-MM-yy");
        // Request code 1991: onActivityResult reloads the appointment when the log is saved.
        startActivityForResult(intent, 1991);

    }

    /**
     * Same extras and checks as the two-argument overload, but read from the field
     * singleAppointment.
     */
    private void openAddLogConsultationForTheAppointment(Patient patient) {
        Intent intent = new Intent(this, AddLogConsultationActivity.class);
        String prescribedDate = "";
        if (singleAppointment.getType().equalsIgnoreCase("video")) {
            prescribedDate = singleAppointment.getSessionStartDate().toString();
        } else {
            prescribedDate = singleAppointment.getRequestedDate();
        }

        intent.putExtra("patient", patient);
        intent.putExtra("consultationType", ("video".equalsIgnoreCase(singleAppointment.getType())) ? 2 : 1);
        intent.putExtra("doctor", singleAppointment.getRequestedForEmployee());
        intent.putExtra("employeeId", singleAppointment.getRequestedForEmployee().getUuid());
        intent.putExtra("appointmentID", singleAppointment.getId());
        intent.putExtra("appointment", singleAppointment);
        intent.putExtra("appointmentReviewNote", singleAppointment.getReviewNote());
        intent.putExtra("prescribedDate", prescribedDate);
        intent.putExtra("from", "video_appointment_detail_screen");

        intent.putExtra("practiceLocationId", singleAppointment.getBranch().getId());
        intent.putExtra("practiceLocationName", singleAppointment.getBranch().getName());
        long finalPrescribedDate = Long.parseLong(prescribedDate);
        String date = AppUtils.formatMillis(finalPrescribedDate, "dd-MM-yy");
        startActivityForResult(intent, 1991);
    }

    /**
     * The phone row dials whatever phone holds at tap time, so it uses the number setValue filled
     * in after loading.
     */
    private void setAction() {
        layPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppUtils.dialPhone(phone, activity);

            }
        });
    }

    /**
     * Adds the bill item only with the any-bill permission, payment status "2" (case-insensitive)
     * and an existing invoice; a null payment status throws.
     */
    private void showBillButton(SingleAppointment singleAppointment_) {
        if (AppUtils.hasPermission("emp.payment.any_bill.view")) {
            String appointmentState = singleAppointment_.getStateId();
            if (singleAppointment_.getPaymentStatus().equalsIgnoreCase("2")) {
                if (singleAppointment_.getInvoice() != null) {
                    createFabMenuIconsAction(R.string.bill_small, R.drawable.vp_bill_icon, true);
                }
            }
        }
    }

    /**
     * Hides the menu when exactly two children remain in it, and shows it otherwise.
     */
    private void showOrHideAppointmentMenu() {
        if (this.menuAppointment.getChildCount() == 2) {
            this.menuAppointment.setVisibility(View.GONE);
        } else {
            this.menuAppointment.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the invoice id and the patient id; either object being null throws here.
     */
    private void viewBill() {
        AppUtils.openAppointmentReport(this, singleAppointment.getInvoice().getId(), singleAppointment.getPatient().getId());
    }

    @Override
    public String getActivityId()
    {
        return "AppointmentDetailView";
    }

    /**
     * The launching intent must carry extras with an "ID" string; without extras, getExtras()
     * returns null and this line throws.
     */
    public void getExtras(Intent intent)
    {
        singleAppointmentId = intent.getExtras().getString("ID");
    }
    @Override
    public int getLayoutResourceId()
    {
        return R.layout.activity_appointment_detail;
    }
    @Override
    public int setActionBarTitle()
    {
        return R.string.home_Clinic_details_Appointments;
    }
    @Override
    public int[] setToolBarIcons() {
        // The first slot holds the back logo; zeros fill the other three.
        return new int[]{R.drawable.logo_back, 0, 0, 0};
    }

    @Override
    public void onMenuMainButtonClick()
    {

    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    /**
     * Closes without setting a result, so a RESULT_OK set earlier by an action stays in place.
     */
    @Override
    public void onBackPressed() {
        finish();
    }



    @Override
    public void onBackButtonCLick()
    {
        finish();
    }

    @Override
    public void onSearchButtonClick(String query) {}
    @Override
    public void searchInitialClicked() { }

    @Override
    public void searchBackClicked() { }

    /**
     * Order matters: activity is set before init uses it, the id is read before the details URL is
     * built, and views are bound before setAction and the load callback touch them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        getExtras(getIntent());
        init();
        setAction();
        getAppointmentDetails(false);
    }

    /**
     * Only a RESULT_OK return from the log screen with code 1991 counts; the result is passed up
     * so the caller also sees the change.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1991 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            getAppointmentDetails(false);
        }
    }
}
