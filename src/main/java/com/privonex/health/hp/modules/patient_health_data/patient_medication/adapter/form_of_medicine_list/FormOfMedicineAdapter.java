/*
 * Shows a row of medicine forms, each drawn as an icon and a label, with one entry marked as
 * selected. getView reads the shared list of FormOfMedicationModel objects each time it runs, so
 * changing a model's selected flag and calling refreshList redraws the row. clickPosition
 * remembers the selected index, and updateListViewOnTouch moves the selection by clearing that
 * index, setting the new one and redrawing. Row views are recycled through a FormOfMEdicine holder
 * kept as each view's tag.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_medication.adapter.form_of_medicine_list;

import base.BaseActivity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.listview.HorizontalListView;
import com.privonex.health.hp.modules.patient_health_data.patient_medication.adapter.form_of_medicine_list.wraperclass.FormOfMEdicine;
import com.privonex.health.hp.modules.patient_health_data.patient_medication.models.FormOfMedicationModel;

import java.util.ArrayList;

import app.util.AppUtils;

import display.DisplayManager;

public class FormOfMedicineAdapter extends BaseAdapter {

    public BaseActivity baseActivity;
    public ArrayList<FormOfMedicationModel> formOfMedicationModels;
    public LayoutInflater layoutInflater;
    public DisplayManager displayManager;
    public int width =0;
    public int height =0;
    public HorizontalListView imageListView;
    /**
     * Must hold the index of the item whose selected flag is true, because updateListViewOnTouch
     * clears only this index; if it points elsewhere, the old item stays selected alongside the
     * new one.
     */
    public int clickPosition= 0;


    public FormOfMedicineAdapter(BaseActivity baseActivity, HorizontalListView imageListView, ArrayList<FormOfMedicationModel> formOfMedicationModels) {
        this.formOfMedicationModels = formOfMedicationModels;
        this.baseActivity = baseActivity;
        this.imageListView = imageListView;
        this.layoutInflater = LayoutInflater.from(baseActivity);
        this.displayManager = new DisplayManager(baseActivity);
        width = displayManager.width;
        height = displayManager.height;
    }

    @Override
    public int getCount() {
        return formOfMedicationModels.size();
    }

    @Override
    public Object getItem(int i) {

        return formOfMedicationModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup Parent) {

        FormOfMEdicine formOfMedicineWraper;

        // A new row is inflated and its child views are looked up once. A recycled row reuses the
        // holder stored in its tag, which skips the findViewById calls.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_form_of_medicine_view, null);
            formOfMedicineWraper = new FormOfMEdicine(convertView);
            convertView.setTag(formOfMedicineWraper);
        }else {
            formOfMedicineWraper = (FormOfMEdicine) convertView.getTag();
        }

        formOfMedicineWraper.getTextViewFormLabel().setText(formOfMedicationModels.get(position).getLabel());
        // Both branches set the icon and the text color, because a recycled row keeps showing the
        // previous item's state until these are overwritten.
        if(formOfMedicationModels.get(position).isSelected()) {
            formOfMedicineWraper.getImageViewFormIcon().setImageResource(formOfMedicationModels.get(position).getImageResIdAct());
            formOfMedicineWraper.getTextViewFormLabel().setTextColor(AppUtils.getColorFromRes(baseActivity,R.color.vp_color9));
        } else {
            formOfMedicineWraper.getImageViewFormIcon().setImageResource(formOfMedicationModels.get(position).getImageResIdInAct());
            formOfMedicineWraper.getTextViewFormLabel().setTextColor(baseActivity.getResources().getColor(R.color.app_small_label_color));
        }

        return convertView;
    }

    public void refreshList() {
        notifyDataSetChanged();
    }

    public int CLICK_ACTION_THRESHHOLD = 5;

    private boolean isAClick(float startX, float endX, float startY, float endY) {
        float differenceX = Math.abs(startX - endX);
        float differenceY = Math.abs(startY - endY);
        // True only when the pointer moved at most 5 in each direction. For a press at (10, 10)
        // and a release at (14, 16), the X change of 4 passes but the Y change of 6 fails, so this
        // is not a click.
        return !(differenceX > CLICK_ACTION_THRESHHOLD/* =5 */ || differenceY > CLICK_ACTION_THRESHHOLD);
    }

    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
    }

    public void updateListViewOnTouch(int position){
        // Example: with clickPosition 0 and a tap on 2, item 0 is cleared, item 2 is set and
        // clickPosition becomes 2. Tapping the selected item again clears it and sets it back, so
        // it stays selected.
        formOfMedicationModels.get(clickPosition).setIsSelected(false);
        formOfMedicationModels.get(position).setIsSelected(true);
        this.clickPosition = position;
        refreshList();

    }
}
