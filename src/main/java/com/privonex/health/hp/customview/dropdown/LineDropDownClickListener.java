package com.privonex.health.hp.customview.dropdown;

import android.app.Activity;
import android.view.View;

import com.privonex.health.hp.models.DropDownModel;

import java.util.ArrayList;

/** Opens the items of a LineDropDownView in a list and hands the picked one to the listener. */
public class LineDropDownClickListener implements View.OnClickListener {
    private final LineDropDownView dropDown;
    private final Activity activity;
    private final ArrayList<DropDownModel> items;
    private final LineDropDownView.SelectionListener listener;

    public LineDropDownClickListener(LineDropDownView dropDown, Activity activity, ArrayList<DropDownModel> items,
                                     LineDropDownView.SelectionListener listener) {
        this.dropDown = dropDown;
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        new DropDownDialog(activity, items, new DropDownDialog.DropDownListener() {
            @Override
            public void negativeClicked() {
            }

            @Override
            public void positiveClicked(DropDownModel model) {
                dropDown.setError(null);
                listener.OnItemSelected(model);
            }
        }).show();
    }
}
