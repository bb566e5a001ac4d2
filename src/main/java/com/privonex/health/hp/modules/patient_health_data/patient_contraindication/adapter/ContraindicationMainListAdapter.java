/*
 * Binds each Contraindication to a row that shows its creation date and text, and sends row
 * actions back to the hosting list activity. The list is the activity's own ArrayList, so changes
 * the activity makes to it appear after a refresh. The edit icon calls editPHR and a long press
 * calls deletePHR. Each works only when the host is a PatientContraindicationListActivity and both
 * the item's getCanDelete flag and the matching permission allow it.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_contraindication.adapter;

import base.BaseActivity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.modules.patient_health_data.patient_contraindication.activity.PatientContraindicationListActivity;
import com.privonex.health.hp.modules.patient_health_data.patient_contraindication.model.Contraindication;

import app.util.AppUtils;

import java.util.ArrayList;

public class ContraindicationMainListAdapter extends BaseAdapter {
    public BaseActivity baseActivity;
    public LayoutInflater layoutInflater;
    /**
     * Same instance as the activity's list. getCount and getView read it live, so it must not be
     * reassigned.
     */
    public ArrayList<Contraindication> contraindications;
    public ListView trackerList;

    public ContraindicationMainListAdapter(BaseActivity baseActivity, ArrayList<Contraindication> contraindications, ListView trackerList) {
        this.baseActivity = baseActivity;
        this.contraindications = contraindications;
        layoutInflater = LayoutInflater.from(baseActivity);
        this.trackerList = trackerList;
    }

    @Override
    public int getCount() {
        return contraindications.size();
    }

    @Override
    public Object getItem(int position) {
        return contraindications.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row view is inflated on each call, and the listeners set below capture this call's
        // position.
        convertView = layoutInflater.inflate(R.layout.vp_adapter_contraindication_main_list_view, null);
        TextView txtTitle = (MediumTextView) convertView.findViewById(R.id.txtTitle);
        TextView txtContent = (SmallTextView) convertView.findViewById(R.id.txtContent);
        ImageView imageViewEdit = (ImageView) convertView.findViewById(R.id.imageViewEdit);

        // The raw getDateCreated value and both date patterns are handed to AppUtils.reformatDate
        // to produce the row title.
        txtTitle.setText(AppUtils.reformatDate(contraindications.get(position).getDateCreated(), "dd MMM yyyy", "dd/MM/yyyy"));
        txtContent.setText(contraindications.get(position).getValue());
        // Editing is offered only when the item's getCanDelete flag is true and the user holds the
        // edit permission; otherwise the icon is removed from the layout.
        imageViewEdit.setVisibility((contraindications.get(position).getCanDelete() && AppUtils.hasPermission("emp.patient_management.patient_health_profile.edit")) ? View.VISIBLE : View.GONE);
        imageViewEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a PatientContraindicationListActivity host can handle edits; under any
                // other BaseActivity the tap does nothing.
                if (baseActivity instanceof PatientContraindicationListActivity) {
                    ((PatientContraindicationListActivity) baseActivity).editPHR(position);
                }
            }
        });
        touchListener(convertView, position);
        return convertView;
    }

    public void refreshAdapter() {
        notifyDataSetChanged();
    }


    public void touchListener(View convertView, final int position) {
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Delete needs both the delete permission and getCanDelete. If either fails, the
                // "Item cannot be deleted." toast is shown instead.
                if (AppUtils.hasPermission("emp.patient_management.patient_health_profile.delete") && contraindications.get(position).getCanDelete()) {
                    if (baseActivity instanceof PatientContraindicationListActivity) {
                        if (contraindications.get(position).getCanDelete()) {
                            ((PatientContraindicationListActivity) baseActivity).deletePHR(position);
                        }
                    }
                } else {
                    AppUtils.showToast(baseActivity, "Item cannot be deleted.", Toast.LENGTH_SHORT);
                }
                // Returning true consumes the long press, so the row's ordinary click listener
                // does not also fire for it.
                return true;
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contraindications.get(position).getCanDelete()) {

                } else {

                }


            }
        });


    }
}
