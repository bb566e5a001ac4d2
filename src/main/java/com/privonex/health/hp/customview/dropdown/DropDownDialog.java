package com.privonex.health.hp.customview.dropdown;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.privonex.health.hp.models.DropDownModel;

import java.util.ArrayList;

/** A list of items to pick one from; picking closes it, and so does cancelling. */
public class DropDownDialog extends Dialog {

    public interface DropDownListener {
        void negativeClicked();

        void positiveClicked(DropDownModel model);
    }

    public DropDownDialog(Activity activity, ArrayList<DropDownModel> items, DropDownListener listener) {
        super(activity);
        ArrayList<String> texts = new ArrayList<>();
        for (DropDownModel item : items) {
            texts.add(item.getText());
        }
        ListView listView = new ListView(activity);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, texts));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            listener.positiveClicked(items.get(position));
        });
        setOnCancelListener(dialog -> listener.negativeClicked());
        setContentView(listView);
    }
}
