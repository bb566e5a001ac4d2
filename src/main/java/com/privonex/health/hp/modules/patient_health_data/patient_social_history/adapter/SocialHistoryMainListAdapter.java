/*
 * Shows a list of name/value pairs in a ListView, one row per pair. Rows are inflated only when no
 * recycled view is passed in, and each inflated row keeps its holder in its tag. Every call to
 * getView rebinds the pair at that position and reattaches the row's touch listeners.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_social_history.adapter;

import base.BaseActivity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.modules.patient_health_data.patient_social_history.model.NameValuePair;

import java.util.List;

public class SocialHistoryMainListAdapter extends BaseAdapter {
    public LayoutInflater layoutInflater;
    public BaseActivity baseActivity;
    public List<NameValuePair> socialHistory;
    public ListView trackerList;

    public SocialHistoryMainListAdapter(BaseActivity baseActivity, List<NameValuePair> socialHistory, ListView appListView) {
        this.baseActivity = baseActivity;
        this.socialHistory = socialHistory;
        // The inflater is built once from the activity and reused for every row that has to be
        // inflated.
        layoutInflater = LayoutInflater.from(baseActivity);
        this.trackerList = appListView;
    }

    @Override
    public int getCount() {
        // The row count follows the list passed in, so the list must be non-null.
        return socialHistory.size();
    }

    @Override
    public Object getItem(int position) {
        return socialHistory.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SocialHistoryMainListViewHolder socialHistoryMainListViewHolder;

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.vp_adapter_social_history_main_list_view, null);
            socialHistoryMainListViewHolder = new SocialHistoryMainListViewHolder(convertView);
            convertView.setTag(socialHistoryMainListViewHolder);
        } else {
            socialHistoryMainListViewHolder = (SocialHistoryMainListViewHolder) convertView.getTag();
        }

        // Binding runs for fresh and recycled rows alike, so a reused row always shows the pair at
        // its current position.
        socialHistoryMainListViewHolder.bindViewHolder(socialHistory.get(position));
        // Listeners are set again on each bind and replace the ones left from the row's earlier
        // position.
        touchListener(convertView, position);

        return convertView;
    }

    public void touchListener(View convertView, int position) {
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true marks the long press as consumed, so the view does not go on to
                // perform a click for it.
                return true;
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

}
