/*
 * Fills a list view with health-profile tiles, one per MyHealthProfileModel. Each row shows the
 * model's icon and heading, plus a subtitle drawn in the model's color. The caller owns the model
 * list and calls refreshAdapter after changing it so the attached view redraws.
 */
package com.privonex.health.hp.modules.patient_health_data.adapter;

import image.ImageOptions;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.modules.patient_health_data.model.api.MyHealthProfileModel;

import java.util.ArrayList;

public class MyHealthProfileAdapter extends BaseAdapter {
    public ImageOptions options;
    public Activity activity;
    public ListView trackerList;
    public LayoutInflater layoutInflater;
    /**
     * Read by position in getCount, getItem and getView; only the reference is kept, so the
     * caller's later edits show once refreshAdapter runs.
     */
    public ArrayList<MyHealthProfileModel> myHealthProfileModels;
    public Fragment fragment;


    public MyHealthProfileAdapter(Activity activity, ArrayList<MyHealthProfileModel> myHealthProfileModels
    ) {
        this.activity = activity;
        this.myHealthProfileModels = myHealthProfileModels;
        this.fragment = this.fragment;
        // Built once from the activity so getView can inflate rows without fetching the inflater
        // each time.
        layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
       return myHealthProfileModels.size();
    }

    @Override
    public Object getItem(int position) {
        return myHealthProfileModels.get(position);

    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates with no parent, so a new row view is built on every call and the parent's
        // layout params are not applied.
        View view = layoutInflater.inflate(R.layout.adapter_my_health_profile_grid_view, null);
        ImageView mImgProfile = (ImageView) view.findViewById(R.id.icnProfile);
        // These casts require the ids to be a SmallTextView and a TextViewBase in the layout,
        // otherwise a ClassCastException is thrown here.
        TextView hedProfile = (SmallTextView) view.findViewById(R.id.hedProfile);
        TextView subProfile = (TextViewBase) view.findViewById(R.id.subProfile);

        mImgProfile.setImageResource(myHealthProfileModels.get(position).getResorceId());
        hedProfile.setText(myHealthProfileModels.get(position).getText());
        subProfile.setText(myHealthProfileModels.get(position).getSubTitle());
        // The value goes straight to setTextColor, so getColor must return a resolved color value,
        // not a color resource id.
        subProfile.setTextColor(myHealthProfileModels.get(position).getColor());
        return view;
    }

    public void  refreshAdapter()
    {
       notifyDataSetChanged();
    }
}
