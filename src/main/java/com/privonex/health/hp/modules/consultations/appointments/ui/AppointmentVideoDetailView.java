/*
 * Shows the details of one video appointment and a row of action buttons whose set depends on the
 * appointment's state ID, its payment status and the signed-in user's permissions. onCreate reads
 * the appointment ID, binds the views and requests the details; the success callback runs setUI,
 * which fills the views and ends in setFabMenuIcons, and then setValue. Every button tap goes
 * through doAction, which picks the action by the button's label text, and most actions end by
 * calling setUI again with the returned details and setting RESULT_OK. For a confirmed, paid
 * appointment, a once-a-minute countdown and a periodic refresher task rebuild the buttons so
 * Start becomes enabled inside the buffer window before the due time. Start or Resume checks
 * camera and audio permissions, fetches session credentials, stores them in static config fields
 * and opens the video activity; a RESULT_OK from that activity or from the log consultation screen
 * reloads the details.
 */
package com.privonex.health.hp.modules.consultations.appointments.ui;

import base.BaseActivity;

import aa.ConfirmDialog;

import network.ApiRequest;
import network.ApiRequest2;

import app.config.ServerUrls;
import app.util.AppUtils;

import session.SessionHelper;

import converter.PatientConverter;

import network.ResponseError;

import analytics.AnalyticsEvents;
import analytics.AnalyticsTracker;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.mediarouter.app.j_2;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.floatingline.fab_menu.FloatingActionMenu;
import com.privonex.health.hp.customview.imageview.CachedCircularImageView;
import com.privonex.health.hp.customview.textview.LinkTypeText;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.modules.consultations.appointments.action.DoAction;
import com.privonex.health.hp.modules.consultations.appointments.appointment_service.AppointmentService;
import com.privonex.health.hp.modules.consultations.appointments.config.OpenTokConfig;
import com.privonex.health.hp.modules.consultations.appointments.dialog.kt.ViewFeedbackDialog;
import com.privonex.health.hp.modules.consultations.appointments.helper.ListRefresherTask;
import com.privonex.health.hp.modules.consultations.appointments.models.AppointmentDetails;
import com.privonex.health.hp.modules.consultations.appointments.models.SingleAppointment;
import com.privonex.health.hp.modules.consultations.appointments.models.VideoConsultationSession;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Patient;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.User;
import com.privonex.health.hp.modules.log_consultations.ui.AddLogConsultationActivity;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentVideoDetailView extends BaseActivity implements ListRefresherTask.ProgressListener {


    /**
     * Request code for AddLogConsultationActivity. onActivityResult handles it the same way as the
     * video window code: it sets RESULT_OK and reloads the details.
     */
    private final int ADD_LOG_CONSULTATION = 1991;
    /**
     * Request code passed to checkNeededPermissions. onRequestPermissionsResult matches it so it
     * can continue starting the session once the user grants access.
     */
    public static final int CODE_VIDEO_CONSULTATION = 2033;
    /**
     * Request code for VideoConsultationActivity, launched from parseVideoConsultationSessionResp.
     */
    public final int START_ACTIVITY_ON_RESULT_CODE_VIDEO_CHAT_WINDOW = 1986;
    public RelativeLayout base2, base3, base4, baseOrganizationNote, base7a,base5a,elapsedTimeBaseSbase6;
    public MediumTextViewSecondary textViewTime, textViewDrName, textViewHospitalName, textViewAppointmentStatus,
            txtscheduled, textViewAppointmentTime, textViewAppointmentDate, textViewElapsedTime, servicelocation ;
    public ImageView imageViewStatus;
    public TextView textViewName, textViewExtraInfo;
    public MediumTextViewSecondary textViewNote;
    public CachedCircularImageView imageViewPatient;
    public FloatingActionMenu menuAppointment;
    public TextViewBase textViewAppointmentTimeDiff,  textViewAppointmentExtInfo ;
    public LinearLayout menuAppointmentBase;
    public RelativeLayout menuAppointmentBaseRel;
    /**
     * Either "start" or "resume". doAction sets it before the permission check so that
     * onRequestPermissionsResult can later start the session with the same value when permissions
     * were not yet granted.
     */
    public String state;
    public SingleAppointment singleAppointment;
    public LinkTypeText bill_service;
    /**
     * Appointment ID taken from the "ID" intent extra. It goes into the details URL and into the
     * charge-consultation request.
     */
    public String singleAppointmentId = "";
    public String AppointmentTime;
    /**
     * Milliseconds left until the appointment is due. Each tick of elapsedTimeRunnable lowers it
     * by one minute.
     */
    public long elapsedTime;
    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so the countdown runnable can touch views directly.
     */
    public Handler elapsedTimeHandler = new Handler();
    /**
     * Holds the most recently started countdown runnable. removeElapsedTimeHandler can only cancel
     * this one, which is why setFabMenuIcons cancels it before any new countdown is started.
     */
    public Runnable elapsedTimeRunnable;
    /**
     * Set after the countdown has swapped in an enabled Start button. It is never cleared, so
     * addButtonViews runs from the countdown at most once per activity instance.
     */
    public boolean startButtonEnabled;
    /**
     * Set when setFabMenuIcons offers a Start button, meaning the date is in range, the video
     * permission is held and the user is the requested doctor. The countdown only enables Start
     * when this is true. It is never cleared.
     */
    public boolean startOffered;

    /**
     * Five minutes expressed in seconds (300), not milliseconds.
     */
    public long fiveMin = 5*60L;
    /**
     * Buffer in seconds before the due time during which Start is enabled. getVideoStartBufferTime
     * recomputes it on every call.
     */
    public long videoStartBufferTime = fiveMin;

    /**
     * Feedback state read from the appointment's interaction rating, or "REQUESTED" once a request
     * succeeds here. It decides whether states 8 and 10 show a feedback button and which label
     * that button gets.
     */
    public String feedback_state = "";
    /**
     * Keeps "REQUESTED" in force across later setFabMenuIcons calls, because the appointment
     * object still carries the older feedback state. setUI resets it whenever fresh details
     * arrive.
     */
    private boolean feedbackRequested = false;

    /**
     * Blocks a second session start while one is pending. It is set in startVideoSession and
     * cleared when the service call fails or when any activity result comes back.
     */
    private boolean videoSessionStarting = false;
    private TextView textPhone;
    private LinearLayout layPhone;
    /**
     * Dialled number built by setValue as calling code, a space and the phone number. It stays
     * empty until the details arrive.
     */
    public String phone = "";
    private OrganizationInfoController organizationInfoController;

    /**
     * Set only for state "2" appointments dated today whose requested time is still ahead of now.
     */
    public Date lastSyncDate;



    public MediumTextViewSecondary textVieworganizationNote;


    /**
     * Always this activity. Anonymous listeners use it as the Context and the host.
     */
    private BaseActivity activity;

    @Override
    public int setActionBarTitle() {
        return R.string.home_Clinic_details__Video_Appointments;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_appointment_detail_video;
    }

    @Override
    public String getActivityId() {
        return "AppointmentVideoDetailView";
    }

    public void getExtras(Intent intent) {
        // Callers must pass an "ID" extra. If the intent has no extras bundle at all, getExtras()
        // returns null and this line throws.
        singleAppointmentId = intent.getExtras().getString("ID");
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, 0};
    }


    @Override
    public void onBackPressed() {
        // Finishes without setting a result itself, so any RESULT_OK set earlier by an action
        // reaches the caller unchanged.
        finish();
    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onSearchButtonClick(String query) {
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public ListRefresherTask listRefresherTask = null;

    @Override
    public void onDestroy() {
        // Stops the refresher task and the pending countdown so neither one calls back into a
        // destroyed activity. onProgressUpdate also checks isDestroyed for the same reason.
        super.onDestroy();
        if (listRefresherTask != null) {
            listRefresherTask.stopExecute();
        }

        removeElapsedTimeHandler();

    }

    @Override
    public void searchBackClicked() {
    }

    @Override
    public void searchInitialClicked() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be assigned before init, because init already calls activity.getColor for the
        // feedback icon.
        this.activity = this;
        AppUtils.tintDrawable(R.drawable.app_feedback, this, R.color.app_title_bar_text_color);
        // Reads the ID before getAppointmentDetails builds its URL from it. setAction runs after
        // init because it needs the bound phone row.
        getExtras(getIntent());
        init();
        setAction();
        getAppointmentDetails(false);

    }

    /**
     * Binds every view field. It must finish before any setUI or setFabMenuIcons call, since those
     * dereference the views without null checks.
     */
    private void init() {
        organizationInfoController = new OrganizationInfoController(this);
        elapsedTimeBaseSbase6 = (RelativeLayout) findViewById(R.id.elapsedTimeBaseSbase6);
        menuAppointmentBase = (LinearLayout) findViewById(R.id.menuAppointmentBase);
        menuAppointmentBaseRel = (RelativeLayout) findViewById(R.id.menuAppointmentBaseRel);
        base2 = (RelativeLayout) findViewById(R.id.base2);
        base3 = (RelativeLayout) findViewById(R.id.base3);
        base4 = (RelativeLayout) findViewById(R.id.base4);
        servicelocation = (MediumTextViewSecondary) findViewById(R.id.textViewservice_base);
        base5a = (RelativeLayout) findViewById(R.id.base5a);
        base7a = (RelativeLayout) findViewById(R.id.base7a);
        bill_service = (LinkTypeText) findViewById(R.id.textView_bill_service);
        textViewElapsedTime = (MediumTextViewSecondary) findViewById(R.id.textViewElapsedTime);
        textViewAppointmentExtInfo = (TextViewBase) findViewById(R.id.textViewAppointmentExtInfo);
        textVieworganizationNote = (MediumTextViewSecondary) findViewById(R.id.textVieworganizationNote);
        baseOrganizationNote = (RelativeLayout) findViewById(R.id.baseOrganizationNote);
        menuAppointment = (FloatingActionMenu) findViewById(R.id.menuAppointment);
        textViewName = (TextView) findViewById(R.id.textViewName);
        textViewExtraInfo = (TextView) findViewById(R.id.textViewExtraInfo);
        textViewNote = (MediumTextViewSecondary) findViewById(R.id.textViewNote);
        textViewDrName = (MediumTextViewSecondary) findViewById(R.id.textViewDrName);
        textViewHospitalName = (MediumTextViewSecondary) findViewById(R.id.textViewHospitalName);
        textViewTime = (MediumTextViewSecondary) findViewById(R.id.textViewTime);
        textViewAppointmentStatus = (MediumTextViewSecondary) findViewById(R.id.textViewAppointmentStatus);
        imageViewStatus = (ImageView) findViewById(R.id.imageViewStatus);
        textViewAppointmentTime = (MediumTextViewSecondary) findViewById(R.id.textViewAppointmentTime);
        textViewAppointmentDate = (MediumTextViewSecondary) findViewById(R.id.textViewAppointmentDate);
        textViewAppointmentTimeDiff = (TextViewBase) findViewById(R.id.textViewAppointmentTimeDiff);
        txtscheduled = (MediumTextViewSecondary) findViewById(R.id.txtscheduled);
        imageViewPatient = (CachedCircularImageView) findViewById(R.id.imageViewPatient);
        ratingView=(RatingBar)findViewById(R.id.ratingView);
        viewFeedback= (LinearLayout) findViewById(R.id.viewFeedback);
        iconFeedback=(ImageView) findViewById(R.id.iconFeedback);
        linkFeedback=(TextViewBase)findViewById(R.id.linkFeedback);

        iconFeedback.setColorFilter(activity.getColor(R.color.ecg_gray));
        // Each new activity starts with no session request pending.
        videoSessionStarting = false;

        layPhone = (LinearLayout)findViewById(R.id.layPhone);
        textPhone = (TextView)findViewById(R.id.textPhone);


    }

    private RatingBar ratingView;
    private LinearLayout viewFeedback;
    private ImageView iconFeedback;
    private TextViewBase linkFeedback;

    private void setAction() {
        // The listener reads the phone field when the row is tapped, not when the listener is
        // created, so it dials whatever setValue stored most recently.
        layPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.callPhone(phone, activity);
            }
        });
    }

    /**
     * Fills the screen from fetched or action-returned details. A null argument leaves everything
     * as it was. The second try block covers almost all view filling, so any exception inside it
     * also skips the rest, including the button rebuild in setFabMenuIcons.
     */
    private void setUI(AppointmentDetails appointmentDetails) {
        if (appointmentDetails == null) {
            return;
        }
        singleAppointment = appointmentDetails.getAppointment();
        // Fresh server details replace the local feedback override, so a feedback state from the
        // server wins again.
        feedbackRequested = false;
        try {

            // For rescheduled appointments the scheduled date and time are used, otherwise the
            // requested ones. Missing values fall back to "0". Any parse or format failure in the
            // day-difference calculation is caught and printed, so the view filling below still
            // runs.
            String buttontime = "0";
            String buttondate = "0";
            if (singleAppointment.getState().equalsIgnoreCase("rescheduled")) {
                if (singleAppointment.getScheduledTime() != null && singleAppointment.getScheduledDate() != null) {
                    buttontime = singleAppointment.getScheduledTime();
                    buttondate = singleAppointment.getScheduledDateString();
                }

            } else {
                if (singleAppointment.getRequestedTime() != null && singleAppointment.getRequestedDate() != null) {
                    buttontime = singleAppointment.getRequestedTime();
                    buttondate = singleAppointment.getRequestedDateString();
                }
            }
            String date=AppUtils.reformatDate(buttondate, "MM/dd/yyyy", "dd MMMM yyyy, EEEE")+" " +AppUtils.formatTime12h(Long.parseLong(buttontime));
            String date_1=AppUtils.formatTimestamp(AppUtils.currentTimeMillisString(),"MM/dd/yyyy hh:mm a",null);
            String diff= AppUtils.getDaysBetween(date_1,date);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (singleAppointment != null) {
            // The status icon and the status text get the same colour, chosen by AppUtils from the
            // appointment.
            int color = AppUtils.getAppointmentColor(singleAppointment,this);
            imageViewStatus.setColorFilter(color);
            textViewAppointmentStatus.setTextColor(AppUtils.getAppointmentColor(singleAppointment,this));
        }

        try {

            // Builds a comma-joined subtitle. For example, a date of birth D, gender code 2 and
            // blood code 8 give "D, Female, O-ve". A separator is added only when the subtitle
            // already holds text, and codes the lookups don't know map to "" and are skipped.
            if (singleAppointment.getUser() != null) {
                User user = singleAppointment.getUser();
                textViewName.setText(user.getName());
                String subtitle = "";
                if (user.getPhr().getDateOfBirth() != null) {
                    subtitle += user.getPhr().getDateOfBirth();
                }
                if (user.getPhr().getGender() != null) {
                    if (getGender(user.getPhr().getGender()).trim().isEmpty()) {

                    } else {
                        subtitle += (subtitle.trim().isEmpty() ? "" : ", ") + getGender(user.getPhr().getGender());
                    }
                }
                if (user.getPhr().getBloodType() != null) {
                    if (getBloodGroup(user.getPhr().getBloodType()).trim().isEmpty()) {

                    } else {
                        subtitle += (subtitle.trim().isEmpty() ? "" : ", ") + getBloodGroup(user.getPhr().getBloodType());
                    }
                }
                // An empty subtitle hides the line. The text itself is set further down, once the
                // service and billing rows are done.
                if (subtitle.trim().isEmpty()) {
                    textViewExtraInfo.setVisibility(View.GONE);
                } else {
                    textViewExtraInfo.setVisibility(View.VISIBLE);
                }

                // A named service offering is shown with its duration. For example, name
                // "Follow-up" with 15 scheduled minutes gives "Follow-up (15 <minutes label>)". A
                // null or blank name hides the row.
                if (appointmentDetails.getAppointment().getServiceOffering().getName() != null) {
                    if(appointmentDetails.getAppointment().getServiceOffering().getName().trim().isEmpty()){
                        base5a.setVisibility(View.GONE);
                    }else{
                        base5a.setVisibility(View.VISIBLE);
                        String duration=" (" + appointmentDetails.getAppointment().getServiceOffering().getScheduledDurationInMins() +" "+ getString(R.string.service_model_sheduled_minutes) +")";
                        servicelocation.setText(appointmentDetails.getAppointment().getServiceOffering().getName()+duration);
                    }
                } else {
                    base5a.setVisibility(View.GONE);
                }
                String pay=appointmentDetails.getAppointment().getPaymentStatus();
                // The bill row appears only when the payment status is "1", no invoice exists yet
                // and the state ID is neither "3" nor "5". In every other case the row is hidden.
                if(pay.equals("1")&& appointmentDetails.getAppointment().getInvoice()==null &&!appointmentDetails.getAppointment().getStateId().equals("3")
                        && !appointmentDetails.getAppointment().getStateId().equals("5")){
                    base7a.setVisibility(View.VISIBLE);
                    bill_service.setText(R.string.Billconsultation);
                    // name and value are parallel arrays: the key at each index is sent with the
                    // value at the same index. The token and the appointment ID are read when this
                    // listener is created, not when it is tapped.
                    bill_service.setOnClickListener(new LinkTypeText.ParamClickListener() {
                        String[] name = {
                                "token",
                                "appointmentId",
                        };
                        String[] value = {
                                SessionHelper.getToken(getApplicationContext()),
                                singleAppointmentId,
                        };


                        @Override
                        public void onClick(View v) {

                            ApiRequest apiRequest = new ApiRequest(ServerUrls.chargeConsultationUrl, false, null);
                            apiRequest.send(getApplicationContext(), name, value, 1, new ApiRequest.FormResponseListener() {

                                @Override
                                public void responseFailure(final ResponseError responseError) {
                                    Toast.makeText(getApplicationContext(), responseError.getMessage(), Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void responseSuccess(String response) {
                                    try {
                                        JSONObject jsonResponse = new JSONObject(response);
                                        // A true status hides the row because an invoice now
                                        // exists. A false status keeps the row visible so the user
                                        // can retry. A response without a "status" key changes
                                        // nothing.
                                        if (jsonResponse.has("status")) {
                                            boolean status = jsonResponse.getBoolean("status");
                                            if (status) {
                                                Toast.makeText(getApplicationContext(), R.string.Invoicecreated, Toast.LENGTH_SHORT).show();
                                                base7a.setVisibility(View.GONE);
                                            } else {
                                                Toast.makeText(getApplicationContext(), R.string.Invoicecreated_error, Toast.LENGTH_SHORT).show();
                                                base7a.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    });

                }else{
                    base7a.setVisibility(View.GONE);
                }


                textViewExtraInfo.setText(subtitle);
                // The gender icon is used both while the profile image loads and when loading
                // fails.
                imageViewPatient.setPlaceholderImage(AppUtils.getGenderIcon(user.getPhr().getGender()));
                imageViewPatient.setErrorImage(AppUtils.getGenderIcon(user.getPhr().getGender()));
                if (user.getProfileIcon() != null) {
                    imageViewPatient.loadImage(user.getProfileIcon(), 2);
                }

            }


            // A null or blank organization note hides its row, so a note left from an earlier
            // appointment never stays visible.
            if (singleAppointment.getOrganizationNote()!= null) {
                if(singleAppointment.getOrganizationNote().trim().length()==0){
                    baseOrganizationNote.setVisibility(View.GONE);
                }else{
                    textVieworganizationNote.setText(singleAppointment.getOrganizationNote());
                    baseOrganizationNote.setVisibility(View.VISIBLE);
                }
            }else{
                baseOrganizationNote.setVisibility(View.GONE);
            }

            // A fee text containing "Unpaid" is shown in red and any other fee in the label
            // colour, both wrapped in parentheses. A null or blank fee leaves the view's text
            // unchanged.
            if (appointmentDetails.getAppointment().getConsultationFee() != null) {

                if(appointmentDetails.getAppointment().getConsultationFee().trim().isEmpty()){
                }else{
                    if(appointmentDetails.getAppointment().getConsultationFee().contains("Unpaid")) {

                        textViewAppointmentExtInfo.setTextColor(getResources().getColor(R.color.app_badge_color_red));
                        textViewAppointmentExtInfo.setText("("+appointmentDetails.getAppointment().getConsultationFee()+")");
                    }else{

                        textViewAppointmentExtInfo.setTextColor(getResources().getColor(R.color.app_label_color));
                        textViewAppointmentExtInfo.setText("("+appointmentDetails.getAppointment().getConsultationFee()+")");
                    }


                }
            }

            // The reason row is shown only when the reason has non-blank text.
            if (singleAppointment.getReason() != null && !singleAppointment.getReason().trim().isEmpty()) {

                base2.setVisibility(View.VISIBLE);
                textViewNote.setText(singleAppointment.getReason());
            } else {
                base2.setVisibility(View.GONE);
            }

            if (singleAppointment.getRequestedForEmployee() != null && singleAppointment.getRequestedForEmployee().getName() != null) {


                textViewDrName.setText(singleAppointment.getRequestedForEmployee().getName());
            }
            // The branch name is shown only when the organization has a name and a branch is
            // present.
            if (singleAppointment.getOrganization().getName() != null && singleAppointment.getBranch() != null) {
                textViewHospitalName.setText(singleAppointment.getBranch().getName());
            }
            if (singleAppointment.getSessionDuration() != null) {
                textViewTime.setText(singleAppointment.getSessionDuration() + " min");
            }
            if (singleAppointment.getEmployeeState() != null) {
                // Underscores become spaces before capitalizeFirst runs, so "no_show" turns into a
                // spaced phrase.
                textViewAppointmentStatus.setText(AppUtils.capitalizeFirst(singleAppointment.getEmployeeState().replace("_", " ")));

            }
            if (singleAppointment.getName() != null) {
                // Shows the organization's timezone name in parentheses, but only when the
                // appointment has a name.
                textViewAppointmentTimeDiff.setText("(" + AppUtils.getOrganizationTimezoneName(singleAppointment) + ")");
            }

            // A rescheduled appointment shows an extra line with the original requested date and
            // time, then displays the scheduled date and time. AppointmentTime is stored only in
            // this branch.
            if (appointmentDetails.getAppointment().getState().equalsIgnoreCase("rescheduled")) {
                txtscheduled.setVisibility(View.VISIBLE);
                txtscheduled.setText("Rescheduled from : " + appointmentDetails.getAppointment().getRequestedDateStringcc() + " @  " + AppUtils.formatTime12h(Long.parseLong(appointmentDetails.getAppointment().getRequestedTime())) + " " + appointmentDetails.getAppointment().getTimezone());
                if (appointmentDetails.getAppointment().getScheduledTime() != null && appointmentDetails.getAppointment().getScheduledDate() != null) {
                    AppointmentTime=AppUtils.formatTime12h(Long.parseLong(appointmentDetails.getAppointment().getScheduledTime()));
                    textViewAppointmentTime.setText(AppUtils.formatTime12h(Long.parseLong(appointmentDetails.getAppointment().getScheduledTime())) + " " + appointmentDetails.getAppointment().getTimezone());
                    textViewAppointmentDate.setText(appointmentDetails.getAppointment().getScheduledDateString());
                }
            } else {
                txtscheduled.setText("");
                txtscheduled.setVisibility(View.GONE);
                if (appointmentDetails.getAppointment().getRequestedTime() != null && appointmentDetails.getAppointment().getRequestedDate() != null) {
                    textViewAppointmentTime.setText(AppUtils.formatTime12h(Long.parseLong(appointmentDetails.getAppointment().getRequestedTime())) + " " + appointmentDetails.getAppointment().getTimezone());
                    textViewAppointmentDate.setText(appointmentDetails.getAppointment().getRequestedDateString());
                }
            }

            // For state "2" the appointment's date label is compared with today's label. Only when
            // they match and the current time is still before the requested time is that time
            // saved in lastSyncDate. Parse failures are swallowed, so they skip only this step.
            if (singleAppointment.getStateId().equals("2")) {

                try {
                String conditionDate = AppUtils.formatTimestamp(singleAppointment.getRequestedDate(), "dd-MM-yyyy", null) + " " + AppUtils.formatTime12h(Long.parseLong(singleAppointment.getRequestedTime()));
                Date presentDate = AppUtils.getCurrentDateTime();
                Date date = AppUtils.parseDateTime(conditionDate);
                String today = AppUtils.getTodayDateLabel();
                String appDate = AppUtils.formatTimestamp(singleAppointment.getRequestedDate(), "d MMM yyyy", null);
                if (today.equals(appDate)) {
                    if (presentDate.before(date)) {

                        String sd = presentDate.toString();
                        String ssd = date.toString();
                        lastSyncDate = date;
                    }
                }
                } catch (Exception e) {

                }
            }

            // Rebuilds the action buttons last, from the same appointment whose fields were just
            // shown.
            setFabMenuIcons(appointmentDetails.getAppointment());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after setUI because it reads the singleAppointment that setUI stored. A calling code C
     * and a number N give "C N", and a blank code gives just N. Without a phone the row visibility
     * and the previous number are left unchanged.
     */
    private void setValue() {
        if(singleAppointment.getUser()!=null && singleAppointment.getUser().getPhone()!=null && !singleAppointment.getUser().getPhone().trim().isEmpty()){
            layPhone.setVisibility(View.VISIBLE);
            String s = (singleAppointment.getUser().getPhoneCallingCode()!=null && !singleAppointment.getUser().getPhoneCallingCode().trim().isEmpty())?singleAppointment.getUser().getPhoneCallingCode()+" ":"";
            phone = s+singleAppointment.getUser().getPhone();
            textPhone.setText(phone);
        }
    }

    /**
     * Called from setUI, from onProgressUpdate on each refresher tick and after a feedback request
     * succeeds. The row is cleared and rebuilt from scratch every time, then the bill button is
     * appended and the weights are balanced.
     */
    public void setFabMenuIcons(final SingleAppointment appointment) {
        String appointmentState = appointment.getStateId();

        // Feedback rating
        try {
            // A null rating makes toString throw. The empty catch then skips the whole feedback
            // block, and feedback_state keeps its previous value.
            if (AppUtils.isMeaningful(appointment.getEmployeeInteractionRating().toString())) {
                feedback_state = appointment.getEmployeeInteractionRating().getFeedBackState();
                // A feedback request sent from this screen overrides the stale state held by the
                // appointment object.
                if (feedbackRequested) {
                    feedback_state = "REQUESTED";
                }
                ratingView.setRating(appointment.getEmployeeInteractionRating().getRating());
                // Only completed feedback shows the rating view. Its link opens the feedback
                // dialog for the rating's ID.
                if (feedback_state.equalsIgnoreCase("COMPLETED")) {
                    viewFeedback.setVisibility(View.VISIBLE);
                    final SingleAppointment singleAppointment1=appointment;
                    linkFeedback.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            ViewFeedbackDialog.display(getSupportFragmentManager(), singleAppointment1, activity, singleAppointment1.getEmployeeInteractionRating().getId());
                        }
                    });

                }
            }
        } catch (Exception ex) {

        }

        // Clearing the buttons, hiding the countdown row and cancelling the runnable first lets
        // repeated calls run safely. Without these steps, each refresher tick would duplicate
        // buttons and stack countdown runnables.
        menuAppointmentBase.removeAllViews();
        elapsedTimeBaseSbase6.setVisibility(View.GONE);
        removeElapsedTimeHandler();
        // The state ID is compared as a string. Any ID not listed adds no state buttons, though
        // the bill button can still be added below.
        switch (appointmentState) {
            // States 1, 4 and 6 offer cancel and reschedule, each gated by its permission. Confirm
            // is added only when the appointment is upcoming, the server allows the confirm button
            // and the user holds the confirm permission.
            case "1":
            case "4":
            case "6":
                menuAppointmentBaseRel.setVisibility(View.VISIBLE);


                if (AppUtils.hasPermission("emp.appointment.cancel.edit")) {
                    createFabMenuIconsAction(R.string.appointment_cancel, R.drawable.vp_cancel_icon, true, "", 0);

                }

                if (AppUtils.hasPermission("emp.appointment.reschedule.add")) {
                    createFabMenuIconsAction(R.string.appointment_reschedule, R.drawable.vp_reschedule_icon, true, "", 0);
                }


                if (AppUtils.isAppointmentUpcoming(appointment) && appointment.getShowConfirmButton() && AppUtils.hasPermission("emp.appointment.confirm.add")) {
                    //add confirm icon only if appointment is upcoming
                    createFabMenuIconsAction(R.string.appointment_confirm, R.drawable.vp_confirm_icon, true, "", 0);
                }

                break;
            case "2":
                //add cancel, no show and start
                menuAppointmentBaseRel.setVisibility(View.VISIBLE);

                /**
                 * Note - getDuetime() is in seconds, converted to milliseconds here
                 */
                String duetime = "";
                try {
                    // Duetime is in seconds. For example, 900 starts a countdown of 900000 ms and
                    // shows the row. Zero or a negative value shows a red "overdue" label and
                    // cancels any countdown. A value that does not parse as an int skips both
                    // branches.
                    int duetimeIndouble = Integer.parseInt(appointment.getDuetime().toString());
                    duetime = appointment.getDuetime().toString();
                    if (duetimeIndouble > 0) {
                        startElapsedTimeRunner(appointment.getDuetime() == null ? 0L : (appointment.getDuetime().longValue() * 1000L));
                        getElapsedTime(appointment);
                        elapsedTimeBaseSbase6.setVisibility(View.VISIBLE);
                    } else {
                        elapsedTimeBaseSbase6.setVisibility(View.VISIBLE);
                        int overdueColor = getColor(R.color.app_label_red_color);
                        SpannableStringBuilder overdueBuilder = new SpannableStringBuilder();
                        String over_due = getResources().getString(R.string.session_overdue);
                        SpannableString overdueSpan = new SpannableString(over_due);
                        overdueSpan.setSpan(new ForegroundColorSpan(overdueColor), 0, over_due.length(), 0);
                        overdueBuilder.append(overdueSpan);
                        textViewElapsedTime.setText(overdueBuilder, TextView.BufferType.SPANNABLE);
                        removeElapsedTimeHandler();
                    }
                } catch (NumberFormatException nfe) {
                }



                duetime = appointment.getDuetime().toString();


                // Payment status "2" offers cancel, no-show and possibly Start. Any other payment
                // status offers only cancel, when the user is allowed to cancel.
                if (appointment.getPaymentStatus().equalsIgnoreCase("2")) {

                    // Only appointmentDate is passed on below, to isDateInRange. It is the
                    // scheduled date for rescheduled appointments and the requested date
                    // otherwise, and keeps its default when those fields are missing.
                    String appointmentTime = "0:00 PM";
                    String appointmentDate = "0";
                    if (appointment.getState().equalsIgnoreCase("rescheduled")) {
                        if (appointment.getScheduledTime() != null && appointment.getScheduledDate() != null) {
                            appointmentTime = appointment.getScheduledTime();
                            appointmentDate = appointment.getScheduledDateString();
                        }

                    } else {
                        if (appointment.getRequestedTime() != null && appointment.getRequestedDate() != null) {
                            appointmentTime = appointment.getRequestedTime();
                            appointmentDate = appointment.getRequestedDateString();
                        }
                    }

                    if (AppUtils.hasPermission("emp.appointment.cancel.edit")) {
                        createFabMenuIconsAction(R.string.appointment_cancel, R.drawable.vp_cancel_icon, true, "", 0);
                    }

                    createFabMenuIconsAction(R.string.appointment_not_visited, R.drawable.vp_no_show_icon, true, "", 0);

                    // Start is offered only when the date is in range for the organization's
                    // timezone, the user holds the video availability permission and the signed-in
                    // employee is the requested doctor.
                    if (AppUtils.isDateInRange(appointmentDate, AppUtils.getOrganizationTimezoneName(appointment)) && AppUtils.hasPermission("emp.services.video_consultation_availability") && organizationInfoController.getEmployeeUserId().equalsIgnoreCase(appointment.getRequestedForEmployee().getId())) {
                        startOffered = true;
                        boolean enablestart = false;
                        String dialogMessage = "";

                        // Near the appointment, Start is enabled once duetime is within the
                        // buffer. With a 300 s buffer, 240 s enables it, while 420 s leaves it
                        // disabled with "<label> to start" and tooltip type 1. The refresher stops
                        // here and the countdown takes over enabling Start.
                        if (AppUtils.isAppointmentSoon(appointment)) {
                            String conditionDate = AppUtils.formatTimestamp(appointment.getRequestedDate(), "dd-MM-yyyy", null) + " " + AppUtils.formatTime12h(Long.parseLong(appointment.getRequestedTime()));

                            if (appointment.getDuetime() <= getVideoStartBufferTime()) {
                                enablestart = true;
                            } else {
                       
                                dialogMessage = getElapsedTime(appointment) + " to start";
                            }
                            createFabMenuIconsAction(R.string.appointment_Start, R.drawable.play_appointment, enablestart, dialogMessage, enablestart ? 0 : 1);
                            if (listRefresherTask != null) {
                                listRefresherTask.stopExecute();
                            }
                        } else {
                            // Further out, Start stays disabled with tooltip type 0, and the
                            // refresher is started, at most once, to call setFabMenuIcons again
                            // later.
                            createFabMenuIconsAction(R.string.appointment_Start, R.drawable.play_appointment, enablestart, getElapsedTime(appointment) + " to start", 0);
                            startFabButtonRefreshTask();
                        }
                    }
                } else {
                    if (AppUtils.hasPermission("emp.appointment.cancel.edit")) {
                        createFabMenuIconsAction(R.string.appointment_cancel, R.drawable.vp_cancel_icon, true, "", 0);
                    }
                }

                break;

            case "3":
                // State 3 hides the whole menu and its row.
                menuAppointment.setVisibility(View.INVISIBLE);
                menuAppointmentBaseRel.setVisibility(View.INVISIBLE);
                break;
            // States 5, 9 and 11 hide the menu exactly as state 3 does.
            case "5":
            case "9":
            case "11":
                menuAppointmentBaseRel.setVisibility(View.INVISIBLE);
                menuAppointment.setVisibility(View.INVISIBLE);
                break;
            // State 7 offers Resume and Conclude under the same date, permission and doctor checks
            // that gate Start. Without them, the user gets a consult button, but only with the
            // clinic consultation permission.
            case "7":
                menuAppointmentBaseRel.setVisibility(View.INVISIBLE);
                String appointmentTime = "0";
                String appointmentDate = "0";
                if (appointment.getState().equalsIgnoreCase("rescheduled")) {
                    if (appointment.getScheduledTime() != null && appointment.getScheduledDate() != null) {
                        appointmentTime = appointment.getScheduledTime();
                        appointmentDate = appointment.getScheduledDateString();
                    }

                } else {
                    if (appointment.getRequestedTime() != null && appointment.getRequestedDate() != null) {
                        appointmentTime = appointment.getRequestedTime();
                        appointmentDate = appointment.getRequestedDateString();
                    }
                }
                if(AppUtils.isDateInRange(appointmentDate, AppUtils.getOrganizationTimezoneName(appointment)) && AppUtils.hasPermission("emp.services.video_consultation_availability") && organizationInfoController.getEmployeeUserId().equalsIgnoreCase(appointment.getRequestedForEmployee().getId())) {
                    menuAppointmentBaseRel.setVisibility(View.VISIBLE);
                    createFabMenuIconsAction(R.string.appointment_Resume, R.drawable.play_appointment, true, "", 0);
                    createFabMenuIconsAction(R.string.appointment_Conclude, R.drawable.vp_confirm_icon, true, "", 0);
                }else{
                    // consultation is gated on the clinic_consultation_availability privilege
                    if (AppUtils.hasPermission("emp.services.clinic_consultation_availability")) {
                        menuAppointmentBaseRel.setVisibility(View.VISIBLE);
                        createFabMenuIconsAction(R.string.appointment_consult, R.drawable.vp_consult_detail_icon, true, "", 0);
                    }
                }
                break;
            // State 8 offers consult only when no encounter exists yet and the user holds the
            // clinic consultation permission.
            case "8":
                menuAppointmentBaseRel.setVisibility(View.INVISIBLE);
                if(appointment.getEncounter()==null) {
                    if (AppUtils.hasPermission("emp.services.clinic_consultation_availability")) {
                        menuAppointmentBaseRel.setVisibility(View.VISIBLE);
                        createFabMenuIconsAction(R.string.appointment_consult, R.drawable.vp_consult_detail_icon, true, "", 0);
                    }
                }

                    // When appointment feedback is enabled and not completed, the button label
                    // comes from getFeedbackStringRes(feedback_state). doAction recognises the
                    // request, resend and view labels.
                    if (AppUtils.isFeedbackEnabled(activity, "FEEDBACK_APPOINTMENT")) {
                        if (!feedback_state.equalsIgnoreCase("COMPLETED")) {
                            int id = AppUtils.getFeedbackStringRes(feedback_state);
                            createFabMenuIconsAction(id, R.drawable.app_feedback, true, "", 0);
                        }
                    }

                break;

            // State 10 offers View Summary when an encounter exists and the user may download the
            // note. Without an encounter it offers consult, gated by the note-adding permission.
            // It then adds the same feedback button as state 8.
            case "10":
                menuAppointmentBaseRel.setVisibility(View.INVISIBLE);
                if (appointment.getEncounter() != null && AppUtils.hasPermission("emp.services.consultation_note.download_view")) {
                    menuAppointmentBaseRel.setVisibility(View.VISIBLE);
                    createFabMenuIconsAction(R.string.appointment_View_Summary, R.drawable.vp_icn_view_summary, true, "", 0);
                }

                if(appointment.getEncounter()==null) {
                    //to add consultation based on consultation_note.add privilege.
                    if (AppUtils.hasPermission("emp.services.consultation_note.add")) {
                        menuAppointmentBaseRel.setVisibility(View.VISIBLE);
                        createFabMenuIconsAction(R.string.appointment_consult, R.drawable.vp_consult_detail_icon, true, "", 0);
                    }
                }
                if (AppUtils.isFeedbackEnabled(activity, "FEEDBACK_APPOINTMENT")) {
                    if (!feedback_state.equalsIgnoreCase("COMPLETED")) {
                        int id = AppUtils.getFeedbackStringRes(feedback_state);
                        createFabMenuIconsAction(id, R.drawable.app_feedback, true, "", 0);
                    }
                }


                break;

            // State 12 forces both the menu and its row visible, then adds reschedule and cancel,
            // each gated by its permission.
            case "12":
                menuAppointment.setVisibility(View.VISIBLE);
                menuAppointmentBaseRel.setVisibility(View.VISIBLE);
                if (AppUtils.hasPermission("emp.appointment.reschedule.add")) {
                    createFabMenuIconsAction(R.string.appointment_reschedule, R.drawable.vp_reschedule_icon, true, "", 0);
                }
                if (AppUtils.hasPermission("emp.appointment.cancel.edit")) {
                    createFabMenuIconsAction(R.string.appointment_cancel, R.drawable.vp_cancel_icon, true, "", 0);
                }
                break;
            default:
                break;
        }

        // The bill button is checked after the state buttons for every state, so when present it
        // is always the last button.
        showBillButton(appointment);

        LinearLayout linearLayout = menuAppointmentBase;
        // Setting the weight sum to the button count gives each weight-1 button an equal share.
        // For example, three buttons give a sum of 3 and one third of the width each.
        linearLayout.setWeightSum(linearLayout.getChildCount());
        showOrHideAppointmentMenu();

    }

    /**
     * Adds the bill button only when the user may view any bill, the payment status is "2" and an
     * invoice already exists.
     */
    private void showBillButton(SingleAppointment appointment) {

        if(AppUtils.hasPermission("emp.payment.any_bill.view")) {
            String appointmentState = appointment.getStateId();
            if (appointment.getPaymentStatus().equalsIgnoreCase("2")) {
                if(appointment.getInvoice() != null){
                    createFabMenuIconsAction(R.string.bill_small, R.drawable.vp_bill_icon, true, "", 0);
                }

            }
        }
    }
    /**
     * The argument is milliseconds until due. Each tick shows the label, subtracts one minute and,
     * once the time is within the buffer, swaps in an enabled Start. With 420000 ms and a 300 s
     * buffer, the first tick shows 7 minutes and leaves 360000, the second shows 6 minutes and
     * reaches 300000, which enables Start.
     */
    private void startElapsedTimeRunner(final long i) {

        elapsedTime = i;
        elapsedTimeRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (elapsedTime > 0) {
                        long val = elapsedTime;
                        textViewElapsedTime.setText(getString(R.string.appointment_detail_due_time_info, AppUtils.formatDurationLabel(elapsedTime)));
                        elapsedTime = elapsedTime - (60 * 1000);
                        if (elapsedTime <= (getVideoStartBufferTime() * 1000)) {
                            // The swap happens only when Start was offered and not already
                            // enabled, so the countdown cannot add Start buttons for users or
                            // dates that setFabMenuIcons rejected.
                            if (!startButtonEnabled && startOffered) {
                                addButtonViews();
                                startButtonEnabled = true;
                            }
                        }
                    } else {
                        // Once the time runs out, the countdown row is hidden and pending
                        // callbacks are removed.
                        elapsedTimeBaseSbase6.setVisibility(View.GONE);
                        removeElapsedTimeHandler();
                    }
                }catch (Exception e){

                    String msg = e.getMessage();
                }
                finally {
                    // The finally block schedules the next tick 60 seconds later, even when the
                    // body threw.
                    elapsedTimeHandler.postDelayed(this,60 * 1000);
                }
            }
        };

        // The first tick runs as soon as the main looper handles it, so the label appears right
        // away instead of a minute later.
        elapsedTimeHandler.post(elapsedTimeRunnable);
    }

    private void removeElapsedTimeHandler(){
        // Removes pending posts of the runnable stored in the field, which is the most recently
        // started countdown.
        elapsedTimeHandler.removeCallbacks(elapsedTimeRunnable);
    }

    /**
     * Rebuilds the row the way state "2" with payment status "2" builds it, but with Start
     * enabled. It does not re-check the date, permission or doctor conditions, because it is only
     * reached when startOffered is already true.
     */
    private void addButtonViews() {
        menuAppointmentBase.removeAllViews();

        if (AppUtils.hasPermission("emp.appointment.cancel.edit")) {
            createFabMenuIconsAction(R.string.appointment_cancel, R.drawable.vp_cancel_icon, true, "", 0);
        }
        createFabMenuIconsAction(R.string.appointment_not_visited, R.drawable.vp_no_show_icon, true, "", 0);
        createFabMenuIconsAction(R.string.appointment_Start, R.drawable.play_appointment, true, "", 0);
        showBillButton(singleAppointment);
    }

    // type picks the tooltip shown when a disabled start button is tapped
    private void createFabMenuIconsAction(final int stringId, int imageId, final boolean enabled, final String dialogText, final int type) {
        String action_name=getString(stringId);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent, so the layout params are set explicitly below before the view
        // is added.
        View view = inflater.inflate(R.layout.appointment_menu_sub_item, null);
        MediumTextViewSecondary menuItemButton = (MediumTextViewSecondary) view.findViewById(R.id.textViewMenuSubItemText);
        menuItemButton.setText(getString(stringId));
        ImageView imgView = (ImageView) view.findViewById(R.id.imageViewMenuSubItemImage);
        imgView.setImageResource(imageId);
        ImageView backImageView = (ImageView) view.findViewById(R.id.imageViewMenuSubItemBackImage);

        // A disabled button gets only a different background. It stays clickable, and doAction
        // uses the enabled flag to show a tooltip instead of acting.
        backImageView.setImageResource(enabled ? R.drawable.notification_circle_coral_overview : R.drawable.notification_circle_disabled_overview);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // enabled and type are captured when the button is built, so a tap acts on the
                    // state from the last rebuild.
                    doAction(v, enabled, type);
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Weight 1 on every button works with the weight sum set in setFabMenuIcons to split the
        // width evenly.
        params.weight = (float) 1.0;
        view.setLayoutParams(params);
        menuAppointmentBase.addView(view);

    }

    private void showOrHideAppointmentMenu() {
        // The menu widget is hidden when it holds exactly two children, and shown for any other
        // count.
        if (menuAppointment.getChildCount() == 2) {
            //Then hide the menuAppointment
            menuAppointment.setVisibility(View.GONE);
        } else {
            menuAppointment.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Maps codes 1 to 8 to labels, for example 3 gives "AB+ve". Any other code returns "", which
     * setUI skips. Callers must pass a non-null value, since switching on a null Integer throws.
     */
    private String getBloodGroup(Integer bloodType) {
        String bldgrp = "";
        switch (bloodType) {
            case 1:
                bldgrp = "A+ve";
                break;
            case 2:
                bldgrp = "B+ve";
                break;
            case 3:
                bldgrp = "AB+ve";
                break;
            case 4:
                bldgrp = "O+ve";
                break;
            case 5:
                bldgrp = "A-ve";
                break;
            case 6:
                bldgrp = "B-ve";
                break;
            case 7:
                bldgrp = "AB-ve";
                break;
            case 8:
                bldgrp = "O-ve";
                break;

        }
        return bldgrp;
    }

    /**
     * Code 1 maps to "Male" and code 2 to "Female". Any other code returns "", and setUI leaves it
     * out of the subtitle. A null argument would throw on unboxing.
     */
    private String getGender(Integer gender) {

        String sex = "";
        switch (gender) {
            case 1:
                sex = "Male";
                break;
            case 2:
                sex = "Female";
                break;

        }
        return sex;

    }

    /**
     * The cache flag is passed through to the service. The URL carries the appointment ID, the
     * current UTC offset label and the session token. A failure is ignored, leaving the screen as
     * it was. On success setUI must run before setValue, because setValue reads the appointment
     * that setUI stores.
     */
    private void getAppointmentDetails(boolean cache) {

        String appointmentUrl = ServerUrls.appointmentDetailsUrl+"appointmentId="+singleAppointmentId+"&timezoneOffset="+AppUtils.getUtcOffsetLabel()+"&token="+ SessionHelper.getToken(this);
        AppointmentService.getInstance().getAppointmentDetails(cache, this, new AppointmentService.ServiceListener<AppointmentDetails>() {
            @Override
            public void serviceFailed(String msg) {
            }
            @Override
            public void serviceSuccess(AppointmentDetails responseDto) {

                setUI(responseDto);
                setValue();

            }

        }, appointmentUrl);


    }


    private void startVideoSession(String state) {
        // Setting the flag first makes further Start taps and permission callbacks ignore repeated
        // starts while the request is in flight.
        videoSessionStarting = true;
        AnalyticsTracker.AnalyticsEvent analyticsEvent = trackWithProperties(AnalyticsEvents.EVENT_START_VIDEO_CONSULTATION_BUTTON_CLICKED);
        String data = singleAppointment.getId();
        analyticsEvent.properties.put("appointment_Id",data);
        int flag = AnalyticsTracker.analyticsFlag;

        // name and value are parallel: appointmentId, timezoneOffset and token are sent with the
        // values at the same indexes.
        String[] name = {
                "appointmentId",
                "timezoneOffset",
                "token",
        };
        String[] value = {
                singleAppointment.getId(),
                AppUtils.getUtcOffsetLabel(),
                SessionHelper.getToken(this)

        };
        AppointmentService.getInstance().startVideoSession(this, name,value, new AppointmentService.ServiceListener<VideoConsultationSession>() {
            @Override
            public void serviceFailed(String msg) {
                // Only a failure clears the flag here. On success it stays set until
                // onActivityResult runs after the video screen closes.
                videoSessionStarting = false;
            }

            @Override
            public void serviceSuccess(VideoConsultationSession responseDto) {
                // state is the method parameter, captured so the video activity receives "start"
                // or "resume".
                parseVideoConsultationSessionResp(responseDto, state);

            }

        }, ServerUrls.doctorVideoConsultationSessionUrl);

    }

    private String getElapsedTime(SingleAppointment appointment) {

        // Converts duetime from seconds to milliseconds before formatting, so 600 becomes 600000
        // ms. A null duetime formats as zero.
        String elapsedTime = AppUtils.formatDurationLabel(appointment.getDuetime() == null ? 0L : (appointment.getDuetime().longValue() * 1000L));
        return elapsedTime;
    }


    private void parseVideoConsultationSessionResp(VideoConsultationSession responseDto, String state) {
        try {
            // These static fields are written before the activity starts so the video screen can
            // read the session key, session ID and doctor token. Any exception, such as a missing
            // appointment in the response, is printed and no screen is opened.
            OpenTokConfig.API_KEY = responseDto.getKey();
            OpenTokConfig.SESSION_ID = responseDto.getAppointment().getSessionId();
            OpenTokConfig.TOKEN = responseDto.getAppointment().getDoctorToken();
            Intent i = new Intent(this, VideoConsultationActivity.class);
            i.putExtra("APPOINTMENT", singleAppointment);
            i.putExtra("APPOINTMENTID", responseDto.getAppointment().getId());
            i.putExtra("SESSIONDURATION", responseDto.getAppointment().getSessionDuration());
            i.putExtra("SESSIONSECONDS", responseDto.getAppointment().getSessionSeconds());
            i.putExtra("state", state);

            startActivityForResult(i, START_ACTIVITY_ON_RESULT_CODE_VIDEO_CHAT_WINDOW);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the action by comparing the tapped button's label text with string resources,
     * ignoring case. The checks are separate ifs, not else-ifs, so renaming a string resource or
     * giving two actions the same text changes which actions run.
     */
    private void doAction(View view , final boolean enabled, int type) {

        MediumTextViewSecondary menuItemButton = (MediumTextViewSecondary) view.findViewById(R.id.textViewMenuSubItemText);

        if (menuItemButton.getText().toString().equalsIgnoreCase(getString(R.string.appointment_confirm))) {
            DoAction doAction = new DoAction(this);
            doAction.showConfirmAppointmentDialog("0",singleAppointment, new DoAction.ActionListener<AppointmentDetails>() {
                @Override
                public void actionFailed(AppointmentDetails responseDto) {
                }

                @Override
                public void actionSuccess(AppointmentDetails responseDto) {
                    // Confirm, cancel, reschedule and no-show all refresh the screen and set
                    // RESULT_OK only when the returned details report a true status.
                    if (responseDto.getStatus()) {
                        setUI(responseDto);
                        setResult(RESULT_OK);
                    }

                }
            });
        }

        if (menuItemButton.getText().toString().equalsIgnoreCase(getString(R.string.appointment_Conclude))) {
            // Conclude ends the video session on the server, and a live response then opens the
            // log consultation screen.
            callVideoConsultationStop(singleAppointment,"doctor");
        }
        if (menuItemButton.getText().toString().equalsIgnoreCase(getString(R.string.appointment_cancel))) {

            DoAction doAction = new DoAction(this);
            doAction.rejectAppointment(singleAppointment, new DoAction.ActionListener<AppointmentDetails>() {
                @Override
                public void actionFailed(AppointmentDetails responseDto) {
                }

                @Override
                public void actionSuccess(AppointmentDetails responseDto) {
                    if (responseDto.getStatus()) {
                        setUI(responseDto);
                        setResult(RESULT_OK);
                    }
                }
            });
        }

        if (menuItemButton.getText().toString().equalsIgnoreCase(getString(R.string.appointment_reschedule))) {
            DoAction doAction = new DoAction(this);
            doAction.showRescheduleDialogUpdated(singleAppointment,true, new DoAction.ActionListener<AppointmentDetails>() {
                @Override
                public void actionFailed(AppointmentDetails responseDto) {
                }

                @Override
                public void actionSuccess(AppointmentDetails responseDto) {
                    if (responseDto.getStatus()) {
                        setUI(responseDto);
                        setResult(RESULT_OK);
                    }
                }
            });
        }
        if (menuItemButton.getText().toString().equalsIgnoreCase(getString(R.string.appointment_not_visited))) {

            // No-show sends the appointment's UUID, not its ID, paired with the token by index.
            String[] name = {
                    "appointmentId",
                    "token",
            };
            String[] value = {
                    singleAppointment.getUuid(),
                    SessionHelper.getToken(this)
            };
            AppointmentService.getInstance().adminMakeNoShowAppointment(this, name,value, new AppointmentService.ServiceListener<AppointmentDetails>() {
                @Override
                public void serviceFailed(String msg) {

                }

                @Override
                public void serviceSuccess(AppointmentDetails responseDto) {
                    if (responseDto.getStatus()) {
                        setUI(responseDto);
                        setResult(RESULT_OK);
                    }
                }

            }, ServerUrls.adminMakeNoShowAppointmentUrl);
        }

        if (menuItemButton.getText().toString().equalsIgnoreCase(getString(R.string.appointment_Start))||menuItemButton.getText().toString().equalsIgnoreCase(getString(R.string.appointment_Resume))) {
            // An enabled Start or Resume stores the state and starts the session at once if the
            // permissions are already granted. Otherwise onRequestPermissionsResult continues
            // later. A disabled button shows a tooltip: type 1 gives the provider's enable hint
            // and any other type the general info text.
            if (enabled) {
                state = menuItemButton.getText().toString().equalsIgnoreCase(getString(R.string.appointment_Start)) ? "start" : "resume";
                // check video permissions before starting the session
                if(BaseActivity.checkNeededPermissions(AppointmentVideoDetailView.this,permissionListForVideo(),CODE_VIDEO_CONSULTATION)){
                    if(!videoSessionStarting){
                        startVideoSession(state);
                    }
                }
            } else {
                showTheStartButtonWillEnable(this.getString(type == 1 ? R.string.video_trigger_enable_tooltip_text_provider : R.string.info_appointment_to_start));
            }
        }

        if (menuItemButton.getText().toString().equalsIgnoreCase(getString(R.string.appointment_View_Summary))) {
            // Only offered when an encounter exists, so getEncounter() is non-null here. The
            // report URL carries the encounter ID, the token and sourceType 4.
            String url = ServerUrls.logConsultationPdfLinkPathUrl + singleAppointment.getEncounter().getId() + "?&token=" + SessionHelper.getToken(this) + "&sourceType=4";
            AppUtils.openPdfReport(url, this);
        }
        if (menuItemButton.getText().toString().equalsIgnoreCase(getString(R.string.appointment_consult))) {
            logConsultAppointment();
        }
        if (menuItemButton.getText().toString().equalsIgnoreCase(getString(R.string.bill_small))) {
            // Opens the invoice report for the appointment's invoice and patient. The bill button
            // appears only when an invoice exists.
            AppUtils.openAppointmentReport(this,singleAppointment.getInvoice().getId(),singleAppointment.getPatient().getId());
        }

        // Request, resend and view feedback labels all open the same confirm dialog with the
        // tapped label. Only a successful first request sets the REQUESTED override and rebuilds
        // the buttons.
        if ( menuItemButton.getText().toString().equalsIgnoreCase(getString(R.string.feedback_request) ) || menuItemButton.getText().toString().equalsIgnoreCase(getString(R.string.feedback_resend_request)) || menuItemButton.getText().toString().equalsIgnoreCase(getString(R.string.feedback_view_request))) {
            DoAction doAction = new DoAction(activity);
            final TextView v = (TextView) view.findViewById(R.id.textViewMenuSubItemText);
            doAction.showConfirmFeedbackDialog(v.getText().toString(), singleAppointment, new DoAction.ActionListener<AppointmentDetails>() {
                @Override
                public void actionFailed(AppointmentDetails responseDto) {

                }

                @Override
                public void actionSuccess(AppointmentDetails responseDto) {

                    if (v.getText().toString().equalsIgnoreCase(getString(R.string.feedback_request))) {
                        feedback_state = "REQUESTED";
                        feedbackRequested = true;
                        setFabMenuIcons(singleAppointment);
                    }
                }
            });
        }
    }

    @Override
    public void onProgressUpdate(SingleAppointment singleAppointment) {
        if (isDestroyed()) {
            return;
        }
        setFabMenuIcons(singleAppointment);

    }

    /**
     * The same strings doAction assigns to state and passes to the video activity as its "state"
     * extra.
     */
    public static final String STATE_START = "start";
    public static final String STATE_RESUME = "resume";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Clears the pending-start flag for any request code and any result, so Start works again
        // after the video screen closes.
        videoSessionStarting = false;

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case START_ACTIVITY_ON_RESULT_CODE_VIDEO_CHAT_WINDOW:
                case ADD_LOG_CONSULTATION:
                    // A successful video session or logged consultation sets RESULT_OK for the
                    // caller and reloads the details without the cache.
                    setResult(RESULT_OK);
                    getAppointmentDetails(false);
                    break;

                default:
                    break;
            }
        }

    }


    private void logConsultAppointment() {
        // Converts the appointment into the Patient object that the log consultation screen
        // expects.
        Patient patient = PatientConverter.toPatient(singleAppointment);

        openAddLogConsultationForTheAppointment(patient);

    }

    private void openAddLogConsultationForTheAppointment(Patient patient) {
        Intent intent = new Intent(AppointmentVideoDetailView.this, AddLogConsultationActivity.class) ;
        String date = singleAppointment.getRequestedDate();
        // for new log consultation from appointment
        String appDateStr =  singleAppointment.getType().equalsIgnoreCase("video") ? singleAppointment.getSessionStartDate().toString():  null;
        String prescribedDate = date;
        intent.putExtra("patient", patient);

        // Type "video", ignoring case, maps to consultation type 2, and every other type to 1.
        int callType =  "video".equalsIgnoreCase(singleAppointment.getType()) ? 2 : 1;
        intent.putExtra("consultationType", callType);

        intent.putExtra("doctor", singleAppointment.getRequestedForEmployee());
        intent.putExtra("employeeId", singleAppointment.getRequestedForEmployee().getUuid());
        intent.putExtra("appointmentID", singleAppointment.getId());
        intent.putExtra("appointment", singleAppointment);
        intent.putExtra("appointmentReviewNote", singleAppointment.getReviewNote());
        intent.putExtra("prescribedDate", prescribedDate);
        intent.putExtra("associatedAppointmentDate", appDateStr);
        intent.putExtra("from","video_appointment_detail_screen");

        intent.putExtra("practiceLocationId",singleAppointment.getBranch().getId());
        intent.putExtra("practiceLocationName",singleAppointment.getBranch().getName());
        // Opened for a result so onActivityResult can reload the details after a consultation is
        // logged.
        startActivityForResult(intent, ADD_LOG_CONSULTATION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CODE_VIDEO_CONSULTATION) {
            // Starts the session only when the first result is granted and no result is denied.
            // Any denial does nothing, and the user must tap Start again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                boolean allPermissionsGranted = true;
                for (int grantResult : grantResults) {
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        allPermissionsGranted = false;
                        break;
                    }
                }
                //On action of permission allow or not
                if (allPermissionsGranted) {
                    if (!videoSessionStarting){
                        // Uses the state that doAction stored before asking for permissions, and
                        // still respects the pending-start flag.
                        startVideoSession(state);
                    }
                }
            }
        }
    }

    public static String[] permissionListForVideo() {
        String[] PERMISSIONS;
        String PERMISSION_CAMERA = Manifest.permission.CAMERA;
        String PERMISSION_AUDIO = Manifest.permission.RECORD_AUDIO;
        // add permissions only if version >= 12.X
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // BLUETOOTH_CONNECT became a runtime permission in Android 12 (API 31), so it is
            // requested only on those versions.
            String BLUETOOTH_CONNECT = Manifest.permission.BLUETOOTH_CONNECT;

            PERMISSIONS = new String[]{PERMISSION_CAMERA, PERMISSION_AUDIO, BLUETOOTH_CONNECT};
        } else {
            PERMISSIONS = new String[]{PERMISSION_CAMERA, PERMISSION_AUDIO};
        }
        return PERMISSIONS;
    }


    /**
     * Shows a one-button info dialog. texts and colors are parallel: an empty title, the message
     * as the subtitle, an empty third slot with colour 0, and the OK button. The dialog and its
     * window are handed to j_2.c.
     */
    private void showTheStartButtonWillEnable(String message){
        String dialogTitle = "";
        String dialogSubtitle = message;
        String buttonTitle = this.getString(R.string.ok);
        int dialogTitleColor = AppUtils.getColorFromRes(this, R.color.app_label_color);
        int subtitleColor = AppUtils.getColorFromRes(this, R.color.popup_gray);
        int buttonTextColor = AppUtils.getColorFromRes(this, R.color.app_label_color);

        String[] texts = {dialogTitle, dialogSubtitle, "", buttonTitle};
        int[] colors = {dialogTitleColor, subtitleColor, 0, buttonTextColor};

        ConfirmDialog dialog = new ConfirmDialog(this, texts, colors, null);
        j_2.c(0, dialog.getWindow(), dialog);
    }

    /**
     * Returns seconds. The default is 300, and a non-zero session value in minutes replaces it, so
     * 10 gives 600. The countdown multiplies the result by 1000 to compare with milliseconds.
     */
    public long getVideoStartBufferTime() {
        videoStartBufferTime =5*60L;
        if(SessionHelper.getVideoBufferMinutes(activity).intValue()!=0){
            videoStartBufferTime =SessionHelper.getVideoBufferMinutes(activity).intValue()*60;
        }
        return videoStartBufferTime;
    }

    public void startFabButtonRefreshTask(){
        // The task is created only once. Later calls neither restart it nor hand it a newer
        // appointment, so its callbacks keep using the appointment it was built with.
        if(listRefresherTask == null) {
            listRefresherTask = new ListRefresherTask(60000, singleAppointment, this);
            listRefresherTask.executeOnExecutor();
        }
    }

    private void callVideoConsultationStop(final SingleAppointment singleAppointment, final String state) {

        // The end-session URL carries the appointment ID and token. Only a live response is
        // handled, and cached responses and errors are ignored.
        String encodedUrl = ServerUrls.endVideoSessionUrl+singleAppointment.getId()+"&token="+SessionHelper.getToken(this);

        ApiRequest2 apiRequest = new ApiRequest2(this, encodedUrl, null);
        // liveOnly asks ApiRequest2 for a network response, so the stop request is not answered
        // from a cached copy.
        apiRequest.liveOnly = true;
        apiRequest.execute(false, 1, new ApiRequest2.ApiResponseListener() {
            @Override
            public void responseFromCache(String cacheResponse) {

            }

            @Override
            public void responseFromLive(String liveResponse) {
                parseVideoConsultationStopResponse(liveResponse);
            }

            @Override
            public void responseFromLiveError(String liveError) {

            }
        });
    }
    private void parseVideoConsultationStopResponse(String jsonResponse){

        // The response body is not read. Any live response leads straight to the log consultation
        // screen for this appointment.
        logConsultAppointment();
    }
}
