/*
 * Feeds a ListView with family-history rows and sends row actions back to the hosting screen. Each
 * row view is inflated once and reused, with a FamilyHistoryMainListViewHolder kept in its tag and
 * rebound on every pass. The item's canDelete flag together with the user's permissions decides
 * whether the edit icon shows and whether a long press deletes. Edit taps and deletes are passed
 * on by position only when the activity is a PatientFamilyHistoryListActivity.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_family_history.adapter;

import base.BaseActivity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import app.util.AppUtils;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.modules.patient_health_data.patient_family_history.activity.PatientFamilyHistoryListActivity;
import com.privonex.health.hp.modules.patient_health_data.patient_family_history.model.FamilyHistory;

import java.util.List;

public class FamilyHistoryMainListAdapter extends BaseAdapter {

    public BaseActivity baseActivity;
    /**
     * Held by reference, so the positions passed to the activity index this same list; a change to
     * it shows only after the adapter is notified.
     */
    public List<FamilyHistory> familyHistories;
    public LayoutInflater layoutInflater;
    public ListView trackerList;

    public FamilyHistoryMainListAdapter(BaseActivity baseActivity, List<FamilyHistory> familyHistories, ListView trackerList) {
        this.baseActivity = baseActivity;
        this.familyHistories = familyHistories;
        // Built from the activity so inflated rows pick up its theme.
        layoutInflater = LayoutInflater.from(baseActivity);
        this.trackerList = trackerList;
    }

    @Override
    public int getCount() {
        return familyHistories.size();
    }

    @Override
    public Object getItem(int i) {
        return familyHistories.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        FamilyHistoryMainListViewHolder familyHistoryMainListViewHolder;
        // A null view means nothing is recycled yet; otherwise the holder stored in the tag avoids
        // looking up the child views again.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.vp_adapter_family_history_main_list_view, null);
            familyHistoryMainListViewHolder = new FamilyHistoryMainListViewHolder(view);
            view.setTag(familyHistoryMainListViewHolder);
        } else {
            familyHistoryMainListViewHolder = (FamilyHistoryMainListViewHolder) view.getTag();
        }
        familyHistoryMainListViewHolder.bindViewHolder(familyHistories.get(position));
        // The delete flag also controls editing: an item that cannot be deleted never shows the
        // edit icon, whatever the user's permissions.
        if (familyHistories.get(position).getCanDelete()) {
            familyHistoryMainListViewHolder.getImgEdit().setVisibility(AppUtils.hasPermission("emp.patient_management.patient_health_profile.edit") ? View.VISIBLE : View.GONE);
        } else {
            familyHistoryMainListViewHolder.getImgEdit().setVisibility(View.GONE);
        }
        // Listeners are set again on every bind, so a recycled row acts on its current position
        // and not the one it was first built for.
        familyHistoryMainListViewHolder.getImgEdit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (baseActivity instanceof PatientFamilyHistoryListActivity) {
                    ((PatientFamilyHistoryListActivity) baseActivity).editPHR(position);
                }
            }
        });
        // Long-press and tap handlers go on the whole row, while the edit icon has its own handler
        // set just above.
        touchListener(view, position);
        return view;
    }

    public void touchListener(View view, final int position) {


        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Deleting needs both the delete permission and the item's flag; if either is
                // missing the user gets a toast instead.
                if (AppUtils.hasPermission("emp.patient_management.patient_health_profile.delete") && familyHistories.get(position).getCanDelete()) {
                    if (baseActivity instanceof PatientFamilyHistoryListActivity) {
                        if(familyHistories.get(position).getCanDelete())
                            ((PatientFamilyHistoryListActivity) baseActivity).deletePHR(position);
                    }
                } else {
                    AppUtils.showToast(baseActivity, "Item cannot be deleted.", 0);
                }

                // Returning true consumes the long press, so a normal click does not follow it.
                return true;
            }
        });


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (familyHistories.get(position).getCanDelete()) {
                }
            }
        });

    }
}
