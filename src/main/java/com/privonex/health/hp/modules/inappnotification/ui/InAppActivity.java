package com.privonex.health.hp.modules.inappnotification.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.asterdmhealthcare.dreconsult.R;
import com.fasterxml.jackson.core.type.TypeReference;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.modules.inappnotification.ui.adapter.InappListAdapter;
import com.privonex.health.hp.modules.inappnotification.ui.model.InAppListModel;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.config.ServerUrls;
import app.util.AppUtils;
import base.BaseActivity;
import network.ApiRequest;
import network.ResponseError;
import session.SessionHelper;

/**
 * The user's in-app notifications, newest first, a page at a time: the adapter asks for the next page
 * when the last row is drawn. A tap opens what a notification names (InNotification); the menu icon
 * marks them all read.
 */
public class InAppActivity extends BaseActivity {

    public static final int PAGE_SIZE = 20;

    public ListView listView;
    public TextViewBase emptyView;
    public InappListAdapter adapter;
    public ArrayList<InAppListModel> notifications = new ArrayList<>();
    private boolean loading, allLoaded;
    private int generation;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_inapp_notifications;
    }

    @Override
    public String getActivityId() {
        return InAppActivity.class.getSimpleName();
    }

    @Override
    public int setActionBarTitle() {
        return R.string.notifications;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, R.drawable.ic_mark_all_read, 0};
    }

    @Override
    public void onMenuItemButtnCalick() {
        markAllRead();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = findViewById(R.id.inAppList);
        emptyView = findViewById(R.id.inAppEmpty);
        adapter = new InappListAdapter(this, notifications, 0);
        listView.setAdapter(adapter);
    }

    /** Each time the list is shown it is read again from the first page, so read items show as read. */
    @Override
    protected void onResume() {
        super.onResume();
        generation++;
        loading = false;
        notifications.clear();
        allLoaded = false;
        adapter.refreshList();
        loadNextIndex(0);
    }

    /** Loads the page that starts at index, unless one is loading or the last page has come. */
    public void loadNextIndex(int index) {
        if (loading || allLoaded || index != notifications.size()) return;
        loading = true;
        final int request = generation;
        new ApiRequest(ServerUrls.notificationUrl, false, getProgressViewLayout()).sendRequest(this,
                new String[]{"userId", "userType", "offset", "limit"},
                new Object[]{SessionHelper.getUserId(this), "EMPLOYEE", index, PAGE_SIZE}, 0,
                new ApiRequest.FormResponseListener() {
                    @Override
                    public void responseSuccess(String successString) {
                        if (request != generation) return;
                        loading = false;
                        try {
                            List<InAppListModel> page = AppController.getJsonMapper().readValue(new JSONObject(successString)
                                    .getJSONArray("notifications").toString(), new TypeReference<List<InAppListModel>>() {
                            });
                            allLoaded = page.size() < PAGE_SIZE;
                            notifications.addAll(page);
                        } catch (Exception e) {
                            allLoaded = true;
                        }
                        emptyView.setVisibility(notifications.isEmpty() ? View.VISIBLE : View.GONE);
                        adapter.refreshList();
                    }

                    @Override
                    public void responseFailure(ResponseError error) {
                        if (request != generation) return;
                        loading = false;
                        AppUtils.showToast(InAppActivity.this, error.getMessage(), Toast.LENGTH_SHORT);
                    }
                });
    }

    /** Marks every notification of the user read; on success all rows are drawn read. */
    public void markAllRead() {
        new ApiRequest(ServerUrls.notificationReadAllUrl, false, getProgressViewLayout()).send(this,
                new String[]{"userId", "userType"}, new Object[]{SessionHelper.getUserId(this), "EMPLOYEE"},
                new ApiRequest.FormResponseListener() {
                    @Override
                    public void responseSuccess(String successString) {
                        for (InAppListModel notification : notifications) notification.setReadStatus("1");
                        adapter.status = 1;
                        adapter.refreshAdapter();
                    }

                    @Override
                    public void responseFailure(ResponseError error) {
                        AppUtils.showToast(InAppActivity.this, error.getMessage(), Toast.LENGTH_SHORT);
                    }
                });
    }
}
