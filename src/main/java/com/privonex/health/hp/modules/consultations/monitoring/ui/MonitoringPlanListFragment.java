package com.privonex.health.hp.modules.consultations.monitoring.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.MonitoringPlanListAdapter;
import com.privonex.health.hp.modules.consultations.monitoring.model.GetAllMonitoredPackagesForOrganization;
import com.privonex.health.hp.modules.consultations.monitoring.model.Package;
import com.privonex.health.hp.modules.consultations.monitoring.service.MonitoringService;

import java.util.ArrayList;
import java.util.List;

import app.config.ServerUrls;
import base.BaseActivity;
import session.SessionHelper;

/**
 * The dashboard's monitoring tab: the organization's monitoring plans, loaded each time the tab
 * shows. A plan opens its details screen.
 */
public class MonitoringPlanListFragment extends Fragment {
    private VerticalRecyclerView lstRecyclerView;
    private final List<Package> packages = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vp_fragment_monitoring_plan_list, container, false);
        lstRecyclerView = view.findViewById(R.id.lstRecyclerView);
        lstRecyclerView.getRecyclerViewCustom().setLayoutManager(new LinearLayoutManager(getActivity()));
        lstRecyclerView.setEmptyCaseImage(R.drawable.vp_carepack);
        lstRecyclerView.setInfoText(R.string.monitoring_plan_list_empty_text_1, R.string.monitoring_plan_list_empty_text_2, 0);
        lstRecyclerView.getDoActionButtonVList().setVisibility(View.GONE);
        lstRecyclerView.setAdapter(new MonitoringPlanListAdapter(this, packages));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        String url = ServerUrls.getAllMonitoredPackagesUrl + "organizationId=" + SessionHelper.getOrganizationId(getActivity())
                + "&token=" + SessionHelper.getToken(getActivity());
        MonitoringService.getInstance().getMonitoringPackagesForOrganisation(true, (BaseActivity) getActivity(),
                new MonitoringService.ServiceListener<GetAllMonitoredPackagesForOrganization>() {
                    @Override
                    public void serviceSuccess(GetAllMonitoredPackagesForOrganization response) {
                        packages.clear();
                        if (response.getCcPackage() != null) {
                            packages.addAll(response.getCcPackage());
                        }
                        lstRecyclerView.refreshList();
                    }

                    @Override
                    public void serviceFailed(String message) {
                    }
                }, url);
    }

    public void openPackage(int position) {
        Intent intent = new Intent(getActivity(), MonitoringDetailActivity.class);
        intent.putExtra("MonitoringPackage", packages.get(position));
        startActivity(intent);
    }
}
