/*
 * Handles the reply of the monitored-packages request that NotificationRouter starts for a
 * MONITORING notification. It scans the returned package list for the id taken from the
 * notification and, on the first match, stores that package on the router and opens
 * MonitoringDetailActivity with it from the router's activity. No match or a failed request opens
 * nothing.
 */
package app.monitoring.notification;

import android.content.Intent;

import com.privonex.health.hp.modules.consultations.monitoring.model.GetAllMonitoredPackagesForOrganization;
import com.privonex.health.hp.modules.consultations.monitoring.service.MonitoringService;
import com.privonex.health.hp.modules.consultations.monitoring.ui.MonitoringDetailActivity;

/**
 * Opens the detail screen of the monitored package named in a notification.
 */
public final class MonitoringPackageListener implements MonitoringService.ServiceListener {
    public final NotificationRouter router;
    public final String packageId;

    public MonitoringPackageListener(NotificationRouter router, String packageId) {
        this.router = router;
        this.packageId = packageId;
    }

    @Override
    public final void serviceSuccess(Object dataService) {
        // The cast requires the service to deliver a GetAllMonitoredPackagesForOrganization; any
        // other type throws ClassCastException.
        GetAllMonitoredPackagesForOrganization response = (GetAllMonitoredPackagesForOrganization)(dataService);
        for (int i = 0; i < response.getCcPackage().size(); i++) {
            // packageId is the receiver, so a package whose id is null simply fails to match.
            if (packageId.equals(response.getCcPackage().get(i).getId())) {
                router.monitoringPackage = response.getCcPackage().get(i);
                Intent intent = new Intent(router.activity, MonitoringDetailActivity.class);
                intent.putExtra("MonitoringPackage", router.monitoringPackage);
                router.activity.startActivity(intent);
                // Returning here means that when several packages share the id, only the first
                // one's screen opens.
                return;
            }
        }
    }

    /**
     * The router has already reported the MONITORING target before the request, so a failure only
     * means no detail screen opens.
     */
    @Override
    public final void serviceFailed(String message) {
    }
}
