package com.privonex.health.hp.customview.dropdown;

import android.app.Activity;

import com.privonex.health.hp.models.DropDownModel;

import java.util.ArrayList;

/** LineDropDownClickListener for a LineItemSelectedListener. */
public class DropDownClickListener extends LineDropDownClickListener {

    public DropDownClickListener(LineDropDownView dropDown, Activity activity, ArrayList<DropDownModel> items,
                                 LineDropDownView.LineItemSelectedListener listener) {
        super(dropDown, activity, items, listener);
    }
}
