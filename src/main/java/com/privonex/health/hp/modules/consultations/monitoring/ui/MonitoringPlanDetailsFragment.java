package com.privonex.health.hp.modules.consultations.monitoring.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.home.NextVersionInfoActivity;
import com.privonex.health.hp.modules.consultations.monitoring.model.GetMonitoredPackageDetails;
import com.privonex.health.hp.modules.consultations.monitoring.model.Package;
import com.privonex.health.hp.modules.consultations.monitoring.service.MonitoringService;

import app.config.ServerUrls;
import base.BaseActivity;
import session.SessionHelper;

/**
 * A plan's details as the backend holds them (argument "package" names the plan): name, status,
 * description, how long a subscription runs, its fee, and the trackers the patients keep.
 */
public class MonitoringPlanDetailsFragment extends Fragment {
    private Package mPackage;
    private TextView txtPlanName, txtPlanStatus, txtPlanDescription, txtPlanDuration, txtPlanFee, txtPlanTrackers;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vp_fragment_monitoring_plan_details, container, false);
        txtPlanName = view.findViewById(R.id.txtPlanName);
        txtPlanStatus = view.findViewById(R.id.txtPlanStatus);
        txtPlanDescription = view.findViewById(R.id.txtPlanDescription);
        txtPlanDuration = view.findViewById(R.id.txtPlanDuration);
        txtPlanFee = view.findViewById(R.id.txtPlanFee);
        txtPlanTrackers = view.findViewById(R.id.txtPlanTrackers);
        mPackage = (Package) getArguments().getSerializable("package");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        String url = ServerUrls.monitoredPackageDetailsUrl + "packageId=" + mPackage.getId()
                + "&token=" + SessionHelper.getToken(getActivity());
        MonitoringService.getInstance().getMonitoredPackageDetails(true, (BaseActivity) getActivity(),
                new MonitoringService.ServiceListener<GetMonitoredPackageDetails>() {
                    @Override
                    public void serviceSuccess(GetMonitoredPackageDetails details) {
                        // an answer that arrives after a recreation has no screen to fill
                        if (isAdded() && details.getCcPackage() != null) {
                            setValues(details.getCcPackage());
                        }
                    }

                    @Override
                    public void serviceFailed(String message) {
                    }
                }, url);
    }

    private void setValues(Package plan) {
        txtPlanName.setText(plan.getName());
        txtPlanStatus.setText(plan.getPackageStatus() != null && plan.getPackageStatus() == 2
                ? R.string.monitoring_plan_status_active : R.string.monitoring_plan_status_inactive);
        txtPlanDescription.setText(plan.getDescription());
        int days = plan.getDuration() == null ? 0 : plan.getDuration();
        txtPlanDuration.setText(getResources().getQuantityString(R.plurals.monitoring_plan_duration_days, days, days));
        txtPlanFee.setText(plan.getFee() == null || plan.getFee().trim().isEmpty() || Double.parseDouble(plan.getFee()) == 0
                ? getString(R.string.monitoring_detail_free) : plan.getCurrencyCode() + " " + plan.getFee());
        txtPlanTrackers.setText(plan.getTrackers() == null ? "" : TextUtils.join(", ", plan.getTrackers()));
    }

    /** Editing a plan is not offered in this version of the app: the notice says so. */
    public void editMonitoringPlan() {
        Intent intent = new Intent(getActivity(), NextVersionInfoActivity.class);
        intent.putExtra("context", 3);
        startActivity(intent);
    }
}
