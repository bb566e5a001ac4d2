/*
 * Shows the monitoring team of one package as a single scrolling list. onCreateView sets up the
 * list view, its empty state and an adapter over the members list. onActivityCreated then reads
 * the package from the arguments and requests its teams. The response is flattened into members as
 * team headings, member rows and empty-team placeholders, each tagged with a view type for the
 * adapter, and the empty-state action opens NextVersionInfoActivity.
 */
package com.privonex.health.hp.modules.consultations.monitoring.ui;

import base.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.config.ServerUrls;
import app.util.AppUtils;
import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.button.RipplesButton;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.home.NextVersionInfoActivity;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.MonitoringTeamListAdapter;
import com.privonex.health.hp.modules.consultations.monitoring.model.GetMonitoredPackageTeam;
import com.privonex.health.hp.modules.consultations.monitoring.model.MonitoringMember;
import com.privonex.health.hp.modules.consultations.monitoring.model.MonitoringTeam;
import com.privonex.health.hp.modules.consultations.monitoring.service.MonitoringService;
import session.SessionHelper;

import java.util.ArrayList;
import java.util.List;

public class MonitoringTeamFragment extends Fragment {

    private VerticalRecyclerView lstRecyclerView;
    private com.privonex.health.hp.modules.consultations.monitoring.model.Package mPackage;
    /**
     * Flat row list shared with the adapter; the fetch clears and refills this instance.
     */
    private List<MonitoringMember> members;

    public MonitoringTeamFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.vp_fragment_monitoring_team, container, false);
        // init runs only while the fragment is attached, since it hands the activity to the layout
        // manager and the adapter.
        if (getActivity() != null && isAdded()) {
            init(rootView);
            setAction();
        }
        return rootView;
    }

    private void setValues() {
    }

    private void setAction() {

    }

    private void init(View rootView) {
        lstRecyclerView = rootView.findViewById(R.id.lstRecyclerView);
        lstRecyclerView.getRecyclerViewCustom().setLayoutManager(new LinearLayoutManager(getActivity()));
        lstRecyclerView.setEmptyCaseImage(R.drawable.vp_empty_monitoring_team);

        // The empty-state action button shows only with the add/edit monitoring plan permission.
        // Without it, the empty view swaps in a different image and a permission message and hides
        // the button.
        if (AppUtils.hasPermission("emp.monitoring_plans.add_edit")) {
            lstRecyclerView.setInfoText(R.string.monitoring_team_empty_text_1,
                    R.string.monitoring_team_empty_text_2,
                    R.string.monitoring_team_empty_button_text);
            lstRecyclerView.getDoActionButtonVList().setVisibility(View.VISIBLE);
        } else {
            lstRecyclerView.setEmptyCaseImage(R.drawable.phr_profile);
            lstRecyclerView.setInfoText(R.string.monitoring_team_empty_text_1,
                    R.string.permission_access,
                    R.string.monitoring_team_empty_button_text);
            lstRecyclerView.getDoActionButtonVList().setVisibility(View.GONE);
        }

        // Opens the add flow with an empty role id.
        lstRecyclerView.getDoActionButtonVList().setOnClickListener(new RipplesButton.ClickListener() {
            @Override
            public void onClick(View v) {
                addMemberToTeam("");
            }
        });
        members = new ArrayList<>();
        MonitoringTeamListAdapter monitoringTeamListAdapter = new MonitoringTeamListAdapter((BaseActivity) getActivity(), this, members);
        lstRecyclerView.setAdapter(monitoringTeamListAdapter);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The package has to be in the arguments before getMonitoredPackageTeam reads its id. init
        // already created members and the list view in onCreateView, so the callback has something
        // to fill.
        if (getArguments() != null) {
            mPackage = (com.privonex.health.hp.modules.consultations.monitoring.model.Package) getArguments()
                    .getSerializable("package");
        }

        getMonitoredPackageTeam(true);
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    public void addMemberToTeam(String roleId) {
        // Starts NextVersionInfoActivity with the "context" extra set to 4.
        openNextVersionInfoActivity(4);

    }

    private void openNextVersionInfoActivity(int context) {
        Intent intent = new Intent(getActivity(), NextVersionInfoActivity.class);
        intent.putExtra("context", context);
        startActivity(intent);
    }

    private void getMonitoredPackageTeam(boolean isProgress) {
        // The request carries only the package id and the session token.
        final String url = ServerUrls.monitoredPackageTeamUrl
                + "packageId=" + mPackage.getId()
                + "&token=" + SessionHelper.getToken(getActivity());

        MonitoringService.getInstance().getMonitoredPackageTeam(isProgress,
                ((BaseActivity) getActivity()),
                new MonitoringService.ServiceListener<GetMonitoredPackageTeam>() {
                    @Override
                    public void serviceFailed(String message) {
                    }

                    @Override
                    public void serviceSuccess(GetMonitoredPackageTeam object) {
                        // A null response or team list leaves the current rows untouched.
                        if (object != null && object.getTeams() != null) {
                            members.clear();

                            // Example: team A with members x and y plus team B with none yields
                            // five rows: A heading, x, y, B heading, B placeholder.
                            for (MonitoringTeam item : object.getTeams()) {
                                // view types: 1 = team heading, 2 = member, 3 = empty team
                                MonitoringMember monitoringMember = new MonitoringMember();
                                monitoringMember.setId(item.getId());
                                // The heading row reuses the member model, carrying the team id
                                // and putting the team name in the role field.
                                monitoringMember.setRole(item.getName());
                                monitoringMember.setViewType(1);
                                members.add(monitoringMember);

                                if (item.getMembers() != null && !item.getMembers().isEmpty()) {
                                    for (MonitoringMember data : item.getMembers()) {
                                        // Server member objects are tagged in place and added
                                        // directly, not copied.
                                        data.setViewType(2);
                                        members.add(data);
                                    }
                                } else {
                                    // The placeholder carries only the team id and view type 3.
                                    MonitoringMember member = new MonitoringMember();
                                    member.setId(item.getId());
                                    member.setViewType(3);
                                    members.add(member);
                                }
                            }
                            // Redraws once, after every team has been flattened.
                            lstRecyclerView.refreshList();
                        }
                    }
                }, url);
    }
}
