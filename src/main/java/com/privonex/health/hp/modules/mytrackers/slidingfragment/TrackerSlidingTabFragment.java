package com.privonex.health.hp.modules.mytrackers.slidingfragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.asterdmhealthcare.dreconsult.R;
import com.google.android.material.tabs.TabLayout;
import com.privonex.health.hp.customview.listview.VerticalListView;
import com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.IndividualTrackerLogAdapter;
import com.privonex.health.hp.modules.mytrackers.intent_maker.IntentFactory;
import com.privonex.health.hp.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hp.modules.mytrackers.ui.activity_tracker_detail_views.TrackerDetailViewWithHistory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import aa.ConfirmDialog;
import app.config.ServerUrls;
import app.util.AppUtils;
import base.BaseActivity;
import network.ApiRequest2;
import session.SessionHelper;

/**
 * The three tabs of My Trackers. Log: the user's entries, newest day first under a heading for
 * each day; an entry opens its detail, a long press offers to delete it. Active: the trackers the
 * user keeps; All Trackers: every tracker there is. A tracker opens its entry screen. The trackers'
 * field definitions and the user's units are stored in the session for the entry screens. Each tab
 * change is told to the PageChangeListiner, and so is the log's answer.
 */
public class TrackerSlidingTabFragment extends Fragment {

    public interface PageChangeListiner {
        void pageChanged(int position);

        void onApiResponseCallBack(String model);
    }

    static final int OPEN_ENTRY = 1992;
    static final int ADD_ENTRY = 1993;

    private PageChangeListiner pageChangeListiner;
    private VerticalListView[] lists;
    private final ArrayList<IndividualTrackerLogModel> logModels = new ArrayList<>();
    private final ArrayList<JSONObject> activeTrackers = new ArrayList<>();
    private final ArrayList<JSONObject> allTrackers = new ArrayList<>();

    public void setOnPageChangeListiner(PageChangeListiner pageChangeListiner) {
        this.pageChangeListiner = pageChangeListiner;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_trackers_tabs, container, false);
        lists = new VerticalListView[]{view.findViewById(R.id.listViewLog), view.findViewById(R.id.listViewActive),
                view.findViewById(R.id.listViewAll)};
        lists[0].setInfoText(R.string.mytrackers_log_empty, 0, 0);
        lists[0].setAdapter(new IndividualTrackerLogAdapter(getActivity(), logModels, lists[0].getListViewCustom(), ""));
        lists[0].getListViewCustom().setOnItemClickListener((parent, row, position, id) -> openEntry(logModels.get(position)));
        lists[0].getListViewCustom().setOnItemLongClickListener((parent, row, position, id) -> {
            askToDelete(logModels.get(position));
            return true;
        });
        setUpTrackerList(lists[1], activeTrackers, "");
        setUpTrackerList(lists[2], allTrackers, "true");

        TabLayout tabs = view.findViewById(R.id.trackerTabs);
        for (int title : new int[]{R.string.mytrackers_tab_log, R.string.mytrackers_tab_active, R.string.mytrackers_tab_all}) {
            tabs.addTab(tabs.newTab().setText(title));
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        showTab(0);
        loadAll();
        return view;
    }

    private void showTab(int position) {
        for (int i = 0; i < lists.length; i++) {
            lists[i].setVisibility(i == position ? View.VISIBLE : View.GONE);
        }
        if (pageChangeListiner != null) pageChangeListiner.pageChanged(position);
    }

    private void setUpTrackerList(VerticalListView list, ArrayList<JSONObject> trackers, String allTrackers) {
        list.setInfoText(R.string.mytrackers_trackers_empty, 0, 0);
        list.setAdapter(new ArrayAdapter<JSONObject>(requireContext(), R.layout.mytrackers_tracker_row, R.id.textViewTrackerName, trackers) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ((TextView) row.findViewById(R.id.textViewTrackerName)).setText(getItem(position).optString("name"));
                return row;
            }
        });
        list.getListViewCustom().setOnItemClickListener((parent, row, position, id) -> {
            JSONObject tracker = trackers.get(position);
            Intent intent = new IntentFactory(getActivity()).getTrackerIntent(tracker.optString("name"));
            intent.putExtra("TYPE", tracker.optString("name"));
            intent.putExtra("TRACKER_ID", tracker.optString("id"));
            intent.putExtra("ALL_TRACKERS", allTrackers);
            startActivityForResult(intent, ADD_ENTRY);
        });
    }

    /** The log, the user's trackers (with the user's units) and all trackers (with their definitions). */
    public void loadAll() {
        String query = "token=" + SessionHelper.getToken(getActivity()) + "&timezoneOffset=" + AppUtils.getUtcOffsetLabel();
        get(ServerUrls.monitorTrackerEntriesUrl + query, this::showLog);
        get(ServerUrls.getTrackersUrl + query, response -> {
            JSONObject result = new JSONObject(response);
            if (result.has("userSettings")) {
                SessionHelper.saveUserSettings(result.getJSONObject("userSettings").toString(), getActivity());
            }
            fill(activeTrackers, result.optJSONArray("trackers"), lists[1]);
        });
        get(ServerUrls.getAllTrackablesUrl + query, response -> {
            JSONArray trackables = new JSONObject(response).optJSONArray("trackables");
            JSONObject config = new JSONObject();
            for (int i = 0; trackables != null && i < trackables.length(); i++) {
                JSONObject trackable = trackables.getJSONObject(i);
                config.put(trackable.getString("name"), new JSONObject().put("fields", trackable.getJSONArray("fields")));
            }
            SessionHelper.saveTrackerConfig(config.toString(), getActivity());
            fill(allTrackers, trackables, lists[2]);
        });
    }

    private interface Answer {
        void read(String response) throws JSONException;
    }

    /** A live GET whose answer, when its status is true, goes to the reader while this tab is shown. */
    private void get(String url, Answer answer) {
        new ApiRequest2(getActivity(), url, ((BaseActivity) requireActivity()).getProgressViewLayout()).execute(true, 1, new ApiRequest2.ApiResponseListener() {
            @Override
            public void responseFromCache(String response) {
            }

            @Override
            public void responseFromLive(String response) {
                if (!isAdded()) return;
                try {
                    if (new JSONObject(response).optBoolean("status")) answer.read(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFromLiveError(String error) {
                if (isAdded()) AppUtils.showToast(getActivity(), error, Toast.LENGTH_SHORT);
            }
        });
    }

    private void fill(ArrayList<JSONObject> trackers, JSONArray answer, VerticalListView list) throws JSONException {
        trackers.clear();
        for (int i = 0; answer != null && i < answer.length(); i++) trackers.add(answer.getJSONObject(i));
        list.notifyDataSetChanged();
    }

    private void showLog(String response) throws JSONException {
        JSONArray entries = new JSONObject(response).optJSONArray("entries");
        logModels.clear();
        String day = null;
        for (int i = 0; entries != null && i < entries.length(); i++) {
            IndividualTrackerLogModel model = toModel(entries.getJSONObject(i));
            String entryDay = AppUtils.formatTimestamp(model.getRecordedDate(), "yyyyMMdd", null);
            if (!entryDay.equals(day)) {
                IndividualTrackerLogModel heading = new IndividualTrackerLogModel();
                heading.setViewType(3);
                heading.setRecordedDate(model.getRecordedDate());
                logModels.add(heading);
                day = entryDay;
            }
            logModels.add(model);
        }
        lists[0].notifyDataSetChanged();
        if (pageChangeListiner != null) pageChangeListiner.onApiResponseCallBack(response);
    }

    /**
     * An entry as a log row. Its reading takes the form that the entry screens write back after an
     * edit: "systolic/diastolic", "food/fluid", "level:location", "duration min " with the exercise
     * type as the unit, else the first value with the unit the server recorded.
     */
    static IndividualTrackerLogModel toModel(JSONObject entry) {
        IndividualTrackerLogModel model = new IndividualTrackerLogModel();
        model.setViewType(10);
        model.setId(entry.optString("id"));
        model.setUserId(entry.optString("userId"));
        model.setTrackerName(entry.optString("trackerName"));
        model.setRecordedDate(entry.optString("recordedDate"));
        model.setRecordedTime(entry.optString("recordedTime"));
        model.setDateCreated(entry.optString("dateCreated"));
        model.setAddedDate(AppUtils.formatTimestamp(entry.optString("dateCreated"), "dd MMM yyyy", null));
        model.setCreatorName(entry.optString("creatorName"));
        model.setTimezone(entry.optString("timezone"));
        model.setEntrieItemResponse(entry.toString());
        JSONObject data = entry.optJSONObject("data");
        JSONArray fields = data == null ? null : data.optJSONArray("fields");
        if (data != null) model.setDataNoteCommentFromDr(data.optString("note"));
        if (fields != null && fields.length() > 0) {
            String name = model.getTrackerName();
            if (name.equalsIgnoreCase("Blood Pressure") || name.equalsIgnoreCase("Food and Fluid Intake")) {
                model.setData(value(fields, 0) + "/" + value(fields, 1));
            } else if (name.equalsIgnoreCase("Joint Stiffness")) {
                model.setData(value(fields, 0) + ":" + value(fields, 1));
            } else if (name.equalsIgnoreCase("Exercise")) {
                model.setData(value(fields, 2) + " min ");
                model.setDataUnit(value(fields, 3));
            } else {
                model.setData(value(fields, 0));
                model.setDataUnit(fields.optJSONObject(0).optString("unit"));
            }
        }
        model.setDataTwo(model.getDataUnit());
        JSONArray reviews = entry.optJSONArray("reviewComments");
        for (int i = 0; reviews != null && i < reviews.length(); i++) {
            model.getReviewCommentses().add(reviews.optString(i));
        }
        return model;
    }

    private static String value(JSONArray fields, int index) {
        JSONObject field = fields.optJSONObject(index);
        return field == null ? "" : field.optString("value");
    }

    private void openEntry(IndividualTrackerLogModel model) {
        Intent intent = new Intent(getActivity(), TrackerDetailViewWithHistory.class);
        intent.putExtra("TYPE", model.getTrackerName());
        intent.putExtra("TRACKER_ID", trackableIdOf(model));
        intent.putExtra("MODEL", model);
        startActivityForResult(intent, OPEN_ENTRY);
    }

    private static String trackableIdOf(IndividualTrackerLogModel model) {
        try {
            return new JSONObject(model.getEntrieItemResponse()).optString("trackableId");
        } catch (JSONException e) {
            return "";
        }
    }

    private void askToDelete(final IndividualTrackerLogModel model) {
        Activity activity = requireActivity();
        String[] texts = {getString(R.string.mytrackers_delete_title), model.getTrackerName() + " " + model.getData(),
                getString(R.string.Confirm_dialog_text_cancel), getString(R.string.mytrackers_delete)};
        int[] colors = {AppUtils.getColorFromRes(activity, R.color.app_label_color), AppUtils.getColorFromRes(activity, R.color.app_label_color_secondary),
                AppUtils.getColorFromRes(activity, R.color.app_label_color), AppUtils.getColorFromRes(activity, R.color.app_label_color)};
        new ConfirmDialog(activity, texts, colors, new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void negativeClicked() {
            }

            @Override
            public void positiveClicked() {
                delete(model);
            }
        }).show();
    }

    private void delete(IndividualTrackerLogModel model) {
        new ApiRequest2(getActivity(), ServerUrls.monitorDeleteTrackerEntryUrl, ((BaseActivity) requireActivity()).getProgressViewLayout())
                .sendRequest(new String[]{"trackerEntryId", "token"}, new String[]{model.getId(), SessionHelper.getToken(getActivity())}, 1,
                        new ApiRequest2.ApiResponseListener() {
                            @Override
                            public void responseFromCache(String response) {
                            }

                            @Override
                            public void responseFromLive(String response) {
                                if (isAdded()) loadAll();
                            }

                            @Override
                            public void responseFromLiveError(String error) {
                                if (isAdded()) AppUtils.showToast(getActivity(), error, Toast.LENGTH_SHORT);
                            }
                        });
    }

    /** A saved, edited or deleted entry, or a changed unit, shows in the tabs again. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == OPEN_ENTRY || requestCode == ADD_ENTRY) && resultCode == Activity.RESULT_OK) {
            loadAll();
        }
    }
}
