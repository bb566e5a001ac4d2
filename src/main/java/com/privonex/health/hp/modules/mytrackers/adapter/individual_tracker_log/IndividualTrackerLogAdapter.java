package com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model.WraperEleven;
import com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model.WraperTen;
import com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model.WraperThree;
import com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model.WraperTwelve;
import com.privonex.health.hp.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hp.modules.mytrackers.ui.activity_tracker_detail_views.TrackerDetailViewWithHistory;

import java.util.ArrayList;
import java.util.function.Function;

import base.BaseActivity;

/**
 * The rows of the user's tracker log and of an entry's detail, by each model's view type: 3 a date
 * heading, 10 an entry, 11 a plan or history line, 12 a section heading. Each row keeps its holder
 * in its tag. On the detail screen the first row, the entry itself, shows no arrow or base line.
 * The list view and tracker id that callers pass are not needed for this.
 */
public class IndividualTrackerLogAdapter extends BaseAdapter {

    private static final int[] VIEW_TYPES = {3, 10, 11, 12};

    private final Activity activity;
    private final ArrayList<IndividualTrackerLogModel> models;

    public IndividualTrackerLogAdapter(Activity activity, ArrayList<IndividualTrackerLogModel> models, ListView listView, String trackerId) {
        this.activity = activity;
        this.models = models;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public IndividualTrackerLogModel getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPES.length;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = getItem(position).getViewType();
        for (int i = 0; i < VIEW_TYPES.length; i++) {
            if (VIEW_TYPES[i] == viewType) return i;
        }
        return 1;
    }

    /** Headings and the detail screen's own lines open nothing. */
    @Override
    public boolean isEnabled(int position) {
        return getItem(position).getViewType() == 10;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IndividualTrackerLogModel model = getItem(position);
        BaseActivity baseActivity = (BaseActivity) activity;
        View view = convertView;
        switch (VIEW_TYPES[getItemViewType(position)]) {
            case 3: {
                if (view == null) view = inflate(R.layout.mytrackers_log_row_date, parent, WraperThree::new);
                WraperThree holder = (WraperThree) view.getTag();
                holder.setTypeThreeView(holder, model, baseActivity);
                break;
            }
            case 11: {
                if (view == null) view = inflate(R.layout.mytrackers_log_row_line, parent, WraperEleven::new);
                WraperEleven holder = (WraperEleven) view.getTag();
                holder.setTypeElevenView(holder, model, baseActivity);
                break;
            }
            case 12: {
                if (view == null) view = inflate(R.layout.mytrackers_log_row_heading, parent, WraperTwelve::new);
                WraperTwelve holder = (WraperTwelve) view.getTag();
                holder.setTypeTwelveView(holder, model, baseActivity);
                break;
            }
            default: {
                if (view == null) view = inflate(R.layout.mytrackers_log_row_entry, parent, WraperTen::new);
                WraperTen holder = (WraperTen) view.getTag();
                holder.setTypeTenView(holder, model, baseActivity);
                holder.getImageViewArrow().setVisibility(View.VISIBLE);
                holder.getGrayBaseLine().setVisibility(View.VISIBLE);
                if (position == 0 && activity instanceof TrackerDetailViewWithHistory) {
                    ((TrackerDetailViewWithHistory) activity).hideBaseLineAndArrow(view);
                }
            }
        }
        return view;
    }

    private View inflate(int layout, ViewGroup parent, Function<View, Object> holder) {
        View view = LayoutInflater.from(activity).inflate(layout, parent, false);
        view.setTag(holder.apply(view));
        return view;
    }
}
