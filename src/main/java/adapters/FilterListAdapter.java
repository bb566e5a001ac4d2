package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.home.kt.FilterListActivity;
import com.privonex.health.hp.models.DropDownModel;

import java.util.ArrayList;

import base.BaseActivity;

/**
 * The rows of FilterListActivity. In check-box mode a tap ticks or unticks the row in selected
 * (the list the activity saves); otherwise a tap hands the row to the registered FilterCallback,
 * with the tag the list was opened with, and closes the list.
 */
public class FilterListAdapter extends RecyclerView.Adapter<FilterListAdapter.FilterViewHolder> {
    /** The rows shown; the search replaces it with the matching items. */
    public ArrayList<DropDownModel> items;
    private final FilterListActivity host;
    private final boolean checkBoxMode;
    private final ArrayList<DropDownModel> selected;

    public FilterListAdapter(ArrayList<DropDownModel> items, FilterListActivity host, boolean checkBoxMode,
                             ArrayList<DropDownModel> selected) {
        this.items = items;
        this.host = host;
        this.checkBoxMode = checkBoxMode;
        this.selected = selected;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        DropDownModel item = items.get(position);
        holder.text.setText(item.getText());
        holder.check.setVisibility(checkBoxMode ? View.VISIBLE : View.GONE);
        holder.check.setChecked(indexInSelected(item) >= 0);
        holder.itemView.setOnClickListener(view -> onItemClicked(holder, item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void onItemClicked(FilterViewHolder holder, DropDownModel item) {
        if (checkBoxMode) {
            int index = indexInSelected(item);
            if (index >= 0) {
                selected.remove(index);
            } else {
                selected.add(item);
            }
            holder.check.setChecked(index < 0);
        } else {
            BaseActivity.getFilter().onFilter(item, host.getIntent().getStringExtra("tag"));
            host.finish();
        }
    }

    /**
     * Items arrive as copies through the intent, so a selected item is found by its object's text,
     * as the callers compare ids.
     */
    private int indexInSelected(DropDownModel item) {
        for (int i = 0; i < selected.size(); i++) {
            if (String.valueOf(selected.get(i).getObject()).equals(String.valueOf(item.getObject()))) {
                return i;
            }
        }
        return -1;
    }

    public static class FilterViewHolder extends RecyclerView.ViewHolder {
        final TextView text;
        final CheckBox check;

        FilterViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.filterItemText);
            check = itemView.findViewById(R.id.filterItemCheck);
        }
    }
}
