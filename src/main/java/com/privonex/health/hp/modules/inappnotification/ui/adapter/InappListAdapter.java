/*
 * Turns a list of in-app notification records into list rows and sends taps on them to detail
 * screens. getView builds each row, has setIcon choose its icon and title from the record's
 * module, formats its created timestamp, and asks the hosting InAppActivity for more items when
 * the last row is drawn. A tap passes the record's JSON payload to parseMessage, which picks a
 * target module and ID and usually hands them to setNavigate to open InNotification. getInAppist
 * then reports the notification as read when its read status is "0". notifyID, readStatus, ID and
 * MODULE are instance fields that a tap sets before the later methods read them.
 */
package com.privonex.health.hp.modules.inappnotification.ui.adapter;

import base.BaseActivity;

import network.ApiRequest;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.config.ServerUrls;
import app.util.AppUtils;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.models.GCMModel;
import com.privonex.health.hp.modules.consultations.appointments.dialog.kt.ViewFeedbackDialog;
import com.privonex.health.hp.modules.inappnotification.ui.InAppActivity;
import com.privonex.health.hp.modules.inappnotification.ui.InNotification;
import com.privonex.health.hp.modules.inappnotification.ui.model.InAppListModel;

import session.SessionHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import org.json.JSONObject;

import network.ResponseError;

/**
 * Keeps the activity and the list it is given without copying the list, so changes the caller
 * makes to that list appear after refreshAdapter or refreshList.
 */
public class InappListAdapter extends BaseAdapter {
    public BaseActivity activity;
    public LayoutInflater layoutInflater;
    public ArrayList<InAppListModel> inAppListModelArrayList;
    /**
     * Navigation target chosen by parseMessage. setNavigate sends ID as the "ID" extra and then
     * resets it to empty, while MODULE keeps its last value.
     */
    public String ID = "", MODULE = "";
    /**
     * notifyID is the id of the last tapped record, which getInAppist appends to the read URL.
     * readStatus is that record's read flag and is set only when the record's module is non-empty.
     */
    public String notifyID, readStatus;
    /**
     * When this is 1, every row gets the white background whatever its read status.
     */
    public int status;

    /**
     * The inflater is created once from the activity and reused for every row.
     */
    public InappListAdapter(BaseActivity activity, ArrayList<InAppListModel> inAppListModelArrayList, int status) {
        this.activity = activity;
        this.inAppListModelArrayList = inAppListModelArrayList;
        layoutInflater = LayoutInflater.from(activity);
        this.status = status;
    }

    @Override
    public int getCount() {
        return inAppListModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return inAppListModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so item ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is ignored, so each row gets fresh
        // views and a fresh listener. With a null parent, the row root's layout params are not
        // resolved against the list.
        View view = layoutInflater.inflate(R.layout.adapter_inapp_notifiction, null);
        TextViewBase cotent = (TextViewBase) view.findViewById(R.id.textContent);
        TextViewBase title = (TextViewBase) view.findViewById(R.id.textViewTitle);
        TextViewBase date = (TextViewBase) view.findViewById(R.id.textViewDate2);
        RelativeLayout mainRl = (RelativeLayout) view.findViewById(R.id.mainRl);
        ImageView imgArrow1 = (ImageView) view.findViewById(R.id.imgArrow1);
        ImageView imageViewProfieImage = (ImageView) view.findViewById(R.id.imageViewProfieImage);
        cotent.setText(inAppListModelArrayList.get(position).getContent());
        try {
            String dateFormat = "d MMM yyyy";
            // createdTs is parsed as a long before conversion. A missing or non-numeric value
            // throws, and the empty catch below leaves the date view as the layout set it.
            Date itemDate = AppUtils.toLocalDate(Long.parseLong(inAppListModelArrayList.get(position).getCreatedTs()));
            String todayLabel = AppUtils.getTodayDateLabel();
            // The item date in "d MMM yyyy" form is compared with today's label. On a match the
            // pattern becomes "h:mm a", so the row shows a time such as "9:05 AM"; otherwise it
            // shows day, month and year.
            String today = AppUtils.formatDate(itemDate, dateFormat);
            // Items from today show only the time
            if (todayLabel.equals(today))
                dateFormat = "h:mm a";
            date.setText(AppUtils.formatDate(itemDate, dateFormat));
        } catch (Exception ex) {

        }
        // The listener captures this row's position and layout. It paints the row white at once,
        // before any server call, so the row looks read whatever the request later returns.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainRl.setBackgroundColor(activity.getResources().getColor(R.color.white));
                notifyID = inAppListModelArrayList.get(position).getId();
                // A record with a module has its payload routed by parseMessage. A record with an
                // empty module has no destination, so it is only reported as read when its status
                // is "0".
                if (!inAppListModelArrayList.get(position).getModule().equals("")) {
                    readStatus = inAppListModelArrayList.get(position).getReadStatus();
                    parseMessage(inAppListModelArrayList.get(position).getParseMessage());

                } else {
                    if (inAppListModelArrayList.get(position).getReadStatus().equals("0")) {
                        getInAppist();
                    }
                }
            }
        });

        // Rows with read status "1" are painted white, and unread rows keep the layout's
        // background. Rows are never recycled here, so no reset to the unread colour is needed.
        if (inAppListModelArrayList.get(position).getReadStatus().equals("1")) {
            mainRl.setBackgroundColor(activity.getResources().getColor(R.color.white));
        }

        if (status == 1) {
            mainRl.setBackgroundColor(activity.getResources().getColor(R.color.white));
        }
        // setIcon receives the raw module and payload so it can refine the label for appointments.
        setIcon(inAppListModelArrayList.get(position).getModule(), imageViewProfieImage, title, imgArrow1, inAppListModelArrayList.get(position).getParseMessage());

        // Request the next page when the last row is shown
        if (inAppListModelArrayList.size() == position + 1) {
            // The current list size is passed as the next offset. For example, with 20 items,
            // drawing position 19 calls loadNextIndex(20).
            if (activity instanceof InAppActivity) {
                ((InAppActivity) activity).loadNextIndex(inAppListModelArrayList.size());
            }
        }
        return view;
    }

    /**
     * Parses the tap payload and branches on its "module" and then its "action". Each branch fills
     * ID and MODULE, builds a GCMModel where needed, and navigates. A module and action pair with
     * no branch does nothing. Malformed JSON or any other exception is caught and printed.
     */
    private void parseMessage(String notificaationData) {
        JSONObject jsonKeyValues;
        try {
            jsonKeyValues = new JSONObject(notificaationData);
            // A payload without a "module" key leads nowhere, even when the record's own module
            // field was non-empty.
            if (AppUtils.hasValue(jsonKeyValues, "module")) {
                String module = "", action = "";
                module = AppUtils.hasValue(jsonKeyValues, "module") ? jsonKeyValues.optString("module") : "";
                action = AppUtils.hasValue(jsonKeyValues, "action") ? jsonKeyValues.optString("action") : "";
                if (module.equalsIgnoreCase("appointment")) {
                    if (action.equalsIgnoreCase("viewappointment")) {
                        String appointmentType = "", appointmentId = "";
                        appointmentId = AppUtils.hasValue(jsonKeyValues, "appointmentId") ? jsonKeyValues.optString("appointmentId") : "";
                        appointmentType = AppUtils.hasValue(jsonKeyValues, "appointmentType") ? jsonKeyValues.optString("appointmentType") : "";
                        // appointmentType "1" opens MY_APPOINTMENTS and "2" opens
                        // VIDEO_CONSULTATION, both with the appointment id. Any other type does
                        // not navigate.
                        if (appointmentType.equalsIgnoreCase("1")) {
                            ID = appointmentId;
                            MODULE = "MY_APPOINTMENTS";
                            setNavigate("MY_APPOINTMENTS", new GCMModel());
                        } else if (appointmentType.equalsIgnoreCase("2")) {
                            ID = appointmentId;
                            MODULE = "VIDEO_CONSULTATION";
                            setNavigate("VIDEO_CONSULTATION", new GCMModel());
                        }
                    }
                } else if (module.equalsIgnoreCase("question")) {
                    if (action.equalsIgnoreCase("viewquestion")) {
                        String questionId = "", questionType = "";
                        questionId = AppUtils.hasValue(jsonKeyValues, "questionId") ? jsonKeyValues.optString("questionId") : "";
                        questionType = AppUtils.hasValue(jsonKeyValues, "questionType") ? jsonKeyValues.optString("questionType") : "";
                        // Only questionType "1" navigates. Other question types are ignored.
                        if (questionType.equalsIgnoreCase("1")) {
                            ID = questionId;
                            MODULE = "HEALTH_QUESTIONS";
                            setNavigate("HEALTH_QUESTIONS", new GCMModel());
                        }
                    }
                } else if (module.equalsIgnoreCase("healthnetwork")) {
                    if (action.equalsIgnoreCase("item") || action.equalsIgnoreCase("viewitem")) {
                        String itemId, profileId, itemType, itemUrl;
                        itemId = AppUtils.hasValue(jsonKeyValues, "itemId") ? jsonKeyValues.optString("itemId") : "";
                        profileId = AppUtils.hasValue(jsonKeyValues, "profileId") ? jsonKeyValues.optString("profileId") : "";
                        itemType = AppUtils.hasValue(jsonKeyValues, "itemType") ? jsonKeyValues.optString("itemType") : "";
                        itemUrl = AppUtils.hasValue(jsonKeyValues, "itemUrl") ? jsonKeyValues.optString("itemUrl") : "";
                        // The item type, profile and URL travel in the model, while the item id
                        // goes out as ID.
                        GCMModel model = new GCMModel();
                        model.setItemType(itemType);
                        model.setProfileId(profileId);
                        model.setItemUrl(itemUrl);
                        ID = itemId;
                        MODULE = "HEALTH_NETWORK";
                        setNavigate("HEALTH_NETWORK", model);
                    }
                } else if (module.equalsIgnoreCase("tracker")) {
                    if (action.equalsIgnoreCase("item") || action.equalsIgnoreCase("viewitem") || action.equalsIgnoreCase("healthline")) {
                        String patientId, patientUserId, trackerName, trackerId, trackableId, entryId, packageId;
                        boolean hasAttachment, canReview;
                        patientId = AppUtils.hasValue(jsonKeyValues, "patientId") ? jsonKeyValues.optString("patientId") : "";
                        patientUserId = AppUtils.hasValue(jsonKeyValues, "patientUserId") ? jsonKeyValues.optString("patientUserId") : "";
                        trackerName = AppUtils.hasValue(jsonKeyValues, "trackerName") ? jsonKeyValues.optString("trackerName") : "";
                        trackerName = AppUtils.hasValue(jsonKeyValues, "trackerName") ? jsonKeyValues.optString("trackerName") : "";
                        trackableId = AppUtils.hasValue(jsonKeyValues, "trackableId") ? jsonKeyValues.optString("trackableId") : "";
                        trackerId = AppUtils.hasValue(jsonKeyValues, "trackerId") ? jsonKeyValues.optString("trackerId") : "";
                        // The two flags default to true when their keys are absent, whereas the
                        // string fields default to empty.
                        hasAttachment = AppUtils.hasValue(jsonKeyValues, "hasAttachment") ? jsonKeyValues.optBoolean("hasAttachment") : true;
                        canReview = AppUtils.hasValue(jsonKeyValues, "canReview") ? jsonKeyValues.optBoolean("canReview") : true;
                        entryId = AppUtils.hasValue(jsonKeyValues, "trackerEntryId") ? jsonKeyValues.optString("trackerEntryId") : "";
                        packageId = AppUtils.hasValue(jsonKeyValues, "packageId") ? jsonKeyValues.optString("packageId") : "";
                        GCMModel model = new GCMModel();
                        model.setPatientId(patientId);
                        model.setPatientUserId(patientUserId);
                        model.setTrackerName(trackerName);
                        model.setTrackableId(trackableId);
                        model.setTrackerId(trackerId);
                        model.setHasAttachment(hasAttachment);
                        model.setCanReview(canReview);
                        model.setEntryId(entryId);
                        // An empty trackerId routes to MONITORING with packageId as ID. Otherwise
                        // the route is TRACKER with trackerId. MODULE itself is passed on, so the
                        // field and the extra match.
                        if (trackerId.equals("")) {
                            MODULE = "MONITORING";
                            ID = packageId;
                        } else {
                            MODULE = "TRACKER";
                            ID = trackerId;
                        }
                        setNavigate(MODULE, model);
                    }
                } else if (module.equalsIgnoreCase("remoteMonitoring")) {
                    String packageId = "";
                    GCMModel model = new GCMModel();
                    try {
                        jsonKeyValues.toString();
                        // The whole payload is mapped onto GCMModel through AppController's
                        // fromJson. If that throws IOException, it is caught here and this branch
                        // does not navigate.
                        model = AppController.getInstance().fromJson(jsonKeyValues.toString(), GCMModel.class);
                        packageId = AppUtils.hasValue(jsonKeyValues, "packageId") ? jsonKeyValues.optString("packageId") : "";
                        ID = packageId;
                        MODULE = "MONITORING";
                        setNavigate("MONITORING", model);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (module.equalsIgnoreCase("medicalreport")) {
                    if (action.equalsIgnoreCase("item") || action.equalsIgnoreCase("viewmedicalreport")) {
                        String patientId, patientUserId, reportId;
                        patientId = AppUtils.hasValue(jsonKeyValues, "patientId") ? jsonKeyValues.optString("patientId") : "";
                        patientUserId = AppUtils.hasValue(jsonKeyValues, "patientUserId") ? jsonKeyValues.optString("patientUserId") : "";
                        reportId = AppUtils.hasValue(jsonKeyValues, "reportId") ? jsonKeyValues.optString("reportId") : "";
                        GCMModel model = new GCMModel();
                        model.setPatientId(patientId);
                        model.setPatientUserId(patientUserId);
                        model.setReportId(reportId);
                        ID = reportId;
                        MODULE = "MEDICALREPORT";
                        setNavigate("MEDICALREPORT", model);
                    }
                } else if (module.equalsIgnoreCase("healthjournal")) {
                    // Any exception from fromJson here falls to the outer catch. The patient id
                    // serves as the ID.
                    GCMModel model = AppController.getInstance().fromJson(jsonKeyValues.toString(), GCMModel.class);
                    ID = AppUtils.hasValue(jsonKeyValues, "patientId") ? jsonKeyValues.optString("patientId") : "";
                    MODULE = "HEALTHJOURNAL";
                    setNavigate("HEALTHJOURNAL", model);
                } else if (module.equalsIgnoreCase("patientFeedback")) {
                    GCMModel model = AppController.getInstance().fromJson(jsonKeyValues.toString(), GCMModel.class);
                    MODULE = "patientFeedback";
                    ID = jsonKeyValues.optString("patientFeedbackId");
                    // Feedback opens ViewFeedbackDialog in the current activity instead of calling
                    // setNavigate, so it reports the read itself in the check below.
                    ViewFeedbackDialog.display(activity.getSupportFragmentManager(), null, activity, ID);

                    if (readStatus.equals("0")) {
                        getInAppist();
                    }

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Posts userId and a fixed userType of "EMPLOYEE" to the read URL for notifyID, so a tap must
     * set notifyID first. Both response callbacks do nothing with the result, and exceptions are
     * swallowed, so the list is never updated from the server's answer.
     */
    public void getInAppist() {
        try {
            String[] params_keys = new String[]{"userId", "userType"};
            Object[] params_values =
                    new Object[]{SessionHelper.getUserId(activity), "EMPLOYEE"};
            // notifyID is appended directly with no separator. For example, id "42" gives
            // notificationReadUrl followed by "42".
            String getInAppistUrl = ServerUrls.notificationReadUrl + notifyID;
            ApiRequest.FormResponseListener mInAppistResponse = new ApiRequest.FormResponseListener() {
                @Override
                public void responseFailure(ResponseError error) {
                    Objects.toString(error);
                }

                @Override
                public void responseSuccess(String successString) {
                }
            };
            ApiRequest mInAppistReq = new ApiRequest(getInAppistUrl, false, null);
            String params;
            for (int i = 0; i < params_keys.length; i++) {
                params = "\n" +
                        "Key : " + params_keys[i];
                params = "\nValue : " + params_values[i];
            }
            // send takes the parallel key and value arrays, so index i of each must describe the
            // same parameter.
            mInAppistReq.send(activity, params_keys, params_values, mInAppistResponse);
        } catch (Exception ex) {

        }
    }

    /**
     * Most modules are matched exactly and case-sensitively, but patientFeedback and discount
     * ignore case. Any other module, including an empty one, gets the bell icon and loses its
     * arrow. discount also hides the arrow, and parseMessage has no branch for it.
     */
    public void setIcon(String moduel, ImageView imageView, TextViewBase moduelName, ImageView imgArrow, String parseMessage) {
        if (moduel.equals("appointment")) {
            imageView.setBackgroundResource(R.drawable.vp_consulation);
            moduelName.setText(activity.getResources().getString(R.string.home_consultations));
            // The payload refines the appointment label with the same type codes as parseMessage,
            // "1" for clinic and "2" for video. If parsing fails, the generic consultations label
            // set above stays.
            try {
                JSONObject jsonKeyValues = new JSONObject(parseMessage);
                String appointmentType = "";
                appointmentType = AppUtils.hasValue(jsonKeyValues, "appointmentType") ? jsonKeyValues.optString("appointmentType") : "";
                if (appointmentType.equalsIgnoreCase("1")) {
                    imageView.setBackgroundResource(R.drawable.vp_consulation);
                    moduelName.setText(activity.getResources().getString(R.string.consultation_add_label_associated_appointment_clinic_consultation));
                } else if (appointmentType.equalsIgnoreCase("2")) {
                    imageView.setBackgroundResource(R.drawable.settings_video_consultation_icon);
                    moduelName.setText(activity.getResources().getString(R.string.consultation_type_video_consultation));
                }
            } catch (Exception ex) {


            }
        } else if (moduel.equals("question")) {
            imageView.setBackgroundResource(R.drawable.vp_questions);
            moduelName.setText(activity.getResources().getString(R.string.vp_ask_question_send_reminder_title));
        } else if (moduel.equals("tracker")) {
            imageView.setBackgroundResource(R.drawable.vp_tracker);
            moduelName.setText(activity.getResources().getString(R.string.my_tracker_title_text));
        } else if (moduel.equals("medicalreport")) {
            imageView.setBackgroundResource(R.drawable.vp_medicalreport);
            moduelName.setText(activity.getResources().getString(R.string.medical_reports_title_bar_text));
        } else if (moduel.equals("carepackage")) {
            imageView.setBackgroundResource(R.drawable.vp_carepack);
            moduelName.setText(activity.getResources().getString(R.string.carepackage));
        } else if (moduel.equals("remoteMonitoring")) {
            imageView.setBackgroundResource(R.drawable.vp_rm);
            moduelName.setText(activity.getResources().getString(R.string.nav_item_monitoring));
        } else if (moduel.equals("healthnetwork")) {
            imageView.setBackgroundResource(R.drawable.settings_health_journal_icon);
            moduelName.setText(activity.getResources().getString(R.string.home_string_health_networks));
        } else if (moduel.equals("healthjournal")) {
            imageView.setBackgroundResource(R.drawable.settings_health_journal_icon);
            moduelName.setText(activity.getResources().getString(R.string.patient_health_data_journal_title_bar_text));
        } else if (moduel.equalsIgnoreCase("patientFeedback")) {
            AppUtils.tintDrawable(R.drawable.app_feedback, activity, R.color.app_label_color);
            imageView.setBackgroundResource(R.drawable.app_feedback);
            moduelName.setText(activity.getResources().getString(R.string.feedback_title));
        } else if (moduel.equalsIgnoreCase("discount")) {
            AppUtils.tintDrawable(R.drawable.discount_img, activity, R.color.app_label_color);
            imageView.setBackgroundResource(R.drawable.discount_img);
            moduelName.setText(activity.getResources().getString(R.string.label_discount_management));
            imgArrow.setVisibility(View.GONE);
        } else {

            imageView.setBackgroundResource(R.drawable.notification_bell_vp);
            moduelName.setText(activity.getResources().getString(R.string.notifications));
            imgArrow.setVisibility(View.GONE);
        }
    }

    /**
     * Opens InNotification with IS_NOTIFICATION, the module, ID and the model. With
     * FLAG_ACTIVITY_CLEAR_TOP, an InNotification instance already in the task has the activities
     * above it closed and receives this intent. ID is cleared afterwards so a later tap does not
     * reuse it. readStatus, set by the tap before parseMessage ran, decides whether the read call
     * is made.
     */
    private void setNavigate(String navigate, GCMModel model) {
        Intent intentNew = new Intent(activity, InNotification.class);
        intentNew.putExtra("IS_NOTIFICATION", true);
        intentNew.putExtra("MODULE", navigate);
        intentNew.putExtra("ID", ID);
        intentNew.putExtra("MODEL", model);
        intentNew.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intentNew);
        ID = "";
        if (readStatus.equals("0")) {
            getInAppist();
        }
    }

    /**
     * Redraws the list after its contents change. It has the same effect as refreshList.
     */
    public void refreshAdapter() {
        notifyDataSetChanged();
    }

    /**
     * Calls notifyDataSetChanged, as refreshAdapter does, so either method can follow a change to
     * the list.
     */
    public void refreshList() {
        this.notifyDataSetChanged();
    }
}
