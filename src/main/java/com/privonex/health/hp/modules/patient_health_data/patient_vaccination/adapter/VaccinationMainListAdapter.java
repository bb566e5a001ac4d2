/*
 * Feeds a list of vaccination records into a ListView, with one row per record. Rows are recycled
 * through a holder kept in the view's tag, and the holder writes the record's fields into the row.
 * Each row gets a tap handler that opens the record's detail screen and a long-press handler that
 * asks for deletion. Both handlers are routed to the hosting activity and do anything only when
 * that activity is a PatientVaccinationListActivity.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_vaccination.adapter;

import base.BaseActivity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.modules.patient_health_data.model.api.Vaccination;
import com.privonex.health.hp.modules.patient_health_data.patient_vaccination.activity.PatientVaccinationListActivity;

import java.util.List;

import app.util.AppUtils;

public class VaccinationMainListAdapter extends BaseAdapter {
    public BaseActivity baseActivity;
    public List<Vaccination> vaccinations;
    public LayoutInflater layoutInflater;
    public ListView trackerList;

    public VaccinationMainListAdapter(BaseActivity baseActivity, List<Vaccination> vaccinations, ListView trackerList){
        this.baseActivity= baseActivity;
        // The list is stored by reference, so later edits to it show once the adapter is notified.
        // getCount and getItem read it directly, so it must not be null.
        this.vaccinations=vaccinations;
        this.layoutInflater= LayoutInflater.from(baseActivity);
        this.trackerList=trackerList;
    }

    @Override
    public int getCount() {
        return vaccinations.size();
    }

    @Override
    public Object getItem(int i) {
        return vaccinations.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VaccinationMainListViewHolder vaccinationMainListViewHolder;
        // A null convertView means there is no recycled row, so a new row is inflated and its
        // holder is saved as the tag. A recycled row takes its holder back from the tag and skips
        // the view lookups.
        if(convertView==null){
            convertView=layoutInflater.inflate(R.layout.vp_adapter_vaccination_main_list_view,null);
            vaccinationMainListViewHolder= new VaccinationMainListViewHolder(convertView);
            convertView.setTag(vaccinationMainListViewHolder);
        }else{
            vaccinationMainListViewHolder = (VaccinationMainListViewHolder) convertView.getTag();
        }

        vaccinationMainListViewHolder.bindViewHolder(vaccinations.get(position));
        // Listeners are set again on every bind because a recycled row may have shown another
        // position. The new closures capture the current position, so a tap acts on the record now
        // shown.
        touchListener(convertView, position);
        return convertView;
    }

    public void touchListener(View convertView, final int position){
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Deletion needs both the delete permission and the record's own flag. If either
                // check fails, the toast is shown instead, even when the host activity could
                // delete.
                if (AppUtils.hasPermission("emp.patient_management.patient_health_profile.delete") &&
                        vaccinations.get(position).getCanDelete()) {
                    if (baseActivity instanceof PatientVaccinationListActivity) {
                        ((PatientVaccinationListActivity) baseActivity).deletePHR(position);
                    }
                } else {
                    AppUtils.showToast(baseActivity,"Item cannot be deleted.", Toast.LENGTH_SHORT);
                }
                // Returning true consumes the long press, so the row's tap handler does not also
                // fire after it.
                return true;
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hosts of any other activity type get no response to a tap.
                if(baseActivity instanceof PatientVaccinationListActivity){
                    ((PatientVaccinationListActivity) baseActivity).openVaccinationDetailActivity(position);
                }
            }
        });
    }
}
