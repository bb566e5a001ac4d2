package listener;

import android.view.View;
import android.widget.AdapterView;

import com.privonex.health.hp.customview.dropdown.kt.LineDropDown;
import com.privonex.health.hp.models.DropDownModel;

import java.util.ArrayList;

/** Hands the item picked from a LineDropDown's list to its listener, if it has one. */
public final class DropItemClickListener implements AdapterView.OnItemClickListener {
    public final LineDropDown.OnDropItemSelectedListener listener;
    public final ArrayList<DropDownModel> items;

    public DropItemClickListener(LineDropDown.OnDropItemSelectedListener listener, ArrayList<DropDownModel> items) {
        this.listener = listener;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            listener.DropItemSelected(items.get(position));
        }
    }
}
