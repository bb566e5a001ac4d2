/*
 * Reads the extras of the activity's launch intent and, when they mark it as opened from a
 * notification, turns the MODULE and ID extras into a NotificationTarget (tab index, screen name,
 * item id) reported through NotificationCallback. Depending on the module it may also start a
 * detail screen itself, or, for MONITORING, fetch the organisation's monitored packages and let
 * MonitoringPackageListener open the matching one. Some branches report the target early and
 * return, the rest report it at the end, and unknown modules return without reporting.
 */
package app.monitoring.notification;

import android.content.Intent;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.models.GCMModel;
import com.privonex.health.hp.modules.HealthNetworks.ui.detailview.BlogDetailView;
import com.privonex.health.hp.modules.consultations.monitoring.service.MonitoringService;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.ui.DetailReportActivity;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.tracker_detail.TrackerSingleFieldDetailActivity;
import com.privonex.health.hp.modules.patient_health_data.ui.PatientDetailsActivity;
import com.privonex.health.hp.modules.payment.ui.PaymentMainListActivity;

import base.BaseActivity;
import app.config.ServerUrls;
import session.SessionHelper;
import app.util.AppUtils;

/**
 * Routes the app to the screen named by a tapped push notification.
 */
public final class NotificationRouter {
    /**
     * Supplied by the caller of handleNotification; across all branches it is invoked at most once
     * per call, and not at all when nothing is routed.
     */
    public interface NotificationCallback {
        void notificationHandlerCallBack(NotificationTarget target);
    }

    /**
     * Fields a branch leaves unset keep their defaults, tabIndex 0 and null strings, which is
     * exactly what the blog branch reports.
     */
    public final class NotificationTarget {
        public int tabIndex;
        public String itemId;
        public String screen;
    }

    public BaseActivity activity;
    /**
     * Written by MonitoringPackageListener when a fetched package matches the notification's id,
     * then passed to the detail screen.
     */
    public com.privonex.health.hp.modules.consultations.monitoring.model.Package monitoringPackage;

    public NotificationRouter(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Requires a MODULE extra whenever IS_NOTIFICATION is true, since module is compared without a
     * null check; every extra is read fresh from activity.getIntent().
     */
    public final void handleNotification(NotificationCallback callback) {
        NotificationTarget target = new NotificationTarget();
        // Ordinary launches have no extras or lack IS_NOTIFICATION, which defaults to false, so
        // they return without invoking the callback.
        if (activity.getIntent().getExtras() == null || !activity.getIntent().getExtras().getBoolean("IS_NOTIFICATION", false)) {
            return;
        }
        
        String module = activity.getIntent().getExtras().getString("MODULE");
        String itemId = activity.getIntent().getExtras().getString("ID");

        // Modules are compared case-insensitively; this branch and the next both select tab 1 and
        // differ only in screen name.
        if (module.equalsIgnoreCase("VIDEO_CONSULTATION")) {
            target.tabIndex = 1;
            target.screen = "VIDEO_CONSULTATION";
            target.itemId = itemId;
        } else if (module.equalsIgnoreCase("MY_APPOINTMENTS")) {
            target.tabIndex = 1;
            target.screen = "MY_APPOINTMENTS";
            target.itemId = itemId;
        } else if (module.equalsIgnoreCase("HEALTH_QUESTIONS")) {
            target.tabIndex = 4;
            target.itemId = itemId;
            target.screen = "HEALTH_QUESTIONS";
        } else {
            if (module.equalsIgnoreCase("HEALTH_NETWORK")) {
                // The tab index comes from an integer resource, so it follows the default
                // dashboard tab defined for the build.
                target.tabIndex = activity.getInteger(R.integer.default_dashboard_tab_selection);
                target.screen = "HEALTH_NETWORK";
                // The tab (the feed) opens first, so the post opens in front of it.
                callback.notificationHandlerCallBack(target);
                // MODEL must be a GCMModel serializable extra; its profile id and item type
                // identify the post for BlogDetailView.
                GCMModel model = (GCMModel) activity.getIntent().getExtras().getSerializable("MODEL");
                Intent intent = new Intent(activity, BlogDetailView.class);
                intent.putExtra("NODEID", model.getProfileId());
                intent.putExtra("ITEMID", itemId);
                intent.putExtra("TYPE", model.getItemType());
                intent.putExtra("FROM", "push");
                activity.startActivity(intent);
                // A one-row array of key/value pairs, type mapped to a localised label, records
                // the push click through the activity.
                String[][] dataArray = {{"type", activity.getResources().getString(R.string.Clicked_push_message_for_Health_Network)}};
                activity.setMixPanelEntry(dataArray);
                return;
            } else {
                // Blog, HealthPost and HealthTip report an untouched target and open
                // BlogDetailView with the module as header and its upper-cased form, for example
                // BLOG or HEALTHPOST, as TYPE.
                if (module.equalsIgnoreCase("blog") || module.equalsIgnoreCase("HealthPost") || module.equalsIgnoreCase("HealthTip")) {
                    GCMModel model = (GCMModel) activity.getIntent().getExtras().getSerializable("MODEL");
                    callback.notificationHandlerCallBack(target);
                    Intent intent = new Intent(activity, BlogDetailView.class);
                    intent.putExtra("header", module);
                    intent.putExtra("NODEID", model.getProfileId());
                    intent.putExtra("ITEMID", itemId);
                    intent.putExtra("TYPE", module.toUpperCase());
                    intent.putExtra("FROM", "");
                    activity.startActivity(intent);
                    return;
                }

                // The tracker id is sent under both TRACKER_ID and TRACKABLEID; the target itself
                // is reported at the end of the method, after the screen starts.
                if (module.equalsIgnoreCase("TRACKER")) {
                    target.tabIndex = 0;
                    target.screen = "TRACKER";
                    GCMModel model = (GCMModel) activity.getIntent().getExtras().getSerializable("MODEL");
                    Intent intent = new Intent(activity, TrackerSingleFieldDetailActivity.class);
                    intent.putExtra("ENTRY_ID", model.getEntryId());
                    intent.putExtra("TYPE", model.getTrackerName());
                    intent.putExtra("TRACKER_ID", model.getTrackerId());
                    intent.putExtra("TRACKABLEID", model.getTrackerId());
                    intent.putExtra("PATIENT_ID", model.getPatientId());
                    intent.putExtra("HAS_ATTACHMENT", model.getHasAttachment());
                    intent.putExtra("PATIENTUSER_ID", model.getPatientUserId());
                    intent.putExtra("CAN_REVIEW", model.getCanReview());
                    activity.startActivity(intent);
                } else if (!module.equalsIgnoreCase("MEDICALREPORT")) {
                    if (module.equalsIgnoreCase("MONITORING")) {
                        target.tabIndex = 3;
                        target.screen = "MONITORING";
                        target.itemId = itemId;
                        // Reported before the package request, so tab 3 is selected even when the
                        // fetch fails or finds no match.
                        callback.notificationHandlerCallBack(target);
                        // Needs a non-null ID; an empty ID reports the tab without fetching any
                        // package.
                        if (!itemId.equals("")) {
                            String url = ServerUrls.getAllMonitoredPackagesUrl + "organizationId="
                                    + SessionHelper.getOrganizationId(activity) + "&token=" + SessionHelper.getToken(activity);
                            // The listener keeps this router so it can store the matched package
                            // in monitoringPackage and start the detail screen from activity.
                            MonitoringService.getInstance().getMonitoringPackagesForOrganisation(false,
                                    activity, new MonitoringPackageListener(this, itemId), url);
                        }
                        return;
                    } else if (module.equalsIgnoreCase("HEALTHJOURNAL")) {
                        target.tabIndex = 0;
                        target.screen = "HEALTHJOURNAL";
                        Intent intent;
                        // Without the patient-details view permission a journal notification opens
                        // PaymentMainListActivity instead; both screens receive the ID as
                        // patientId.
                        if (!AppUtils.hasPermission("emp.patient_management.patient_details.view")) {
                            intent = new Intent(activity, PaymentMainListActivity.class);
                        } else {
                            intent = new Intent(activity, PatientDetailsActivity.class);
                        }
                        intent.putExtra("patientId", itemId);
                        // Started for a result with request code 1882, which the activity's result
                        // handling must match to see the reply.
                        activity.startActivityForResult(intent, 1882);
                    } else {
                        // Patient feedback
                        if (!module.equalsIgnoreCase("patientFeedback")) {
                            // Every module not matched above ends here, without a target being
                            // reported.
                            return;
                        }
                        target.tabIndex = 0;
                        target.screen = "patientFeedback";
                        target.itemId = itemId;
                    }
                } else {
                    // Medical reports reuse screen name TRACKER on tab 0 while opening the report
                    // detail with ids from the model.
                    target.tabIndex = 0;
                    target.screen = "TRACKER";
                    GCMModel model = (GCMModel) activity.getIntent().getExtras().getSerializable("MODEL");
                    Intent intent = new Intent(activity, DetailReportActivity.class);
                    intent.putExtra("patientUserId", model.getPatientUserId());
                    intent.putExtra("patientId", model.getPatientId());
                    intent.putExtra("medicalTestId", model.getReportId());
                    activity.startActivity(intent);
                }
            }
        }

        // Reached by VIDEO_CONSULTATION, MY_APPOINTMENTS, HEALTH_QUESTIONS, TRACKER,
        // HEALTHJOURNAL, patientFeedback and MEDICALREPORT, so any detail screen they start is
        // launched before the target is reported.
        callback.notificationHandlerCallBack(target);
    }
}
