package com.privonex.health.hp.modules.virtual_practice_settings.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.modules.virtual_practice_settings.model.MainListModel;
import com.privonex.health.hp.modules.virtual_practice_settings.ui.VirtualPracticeSettings;

import java.util.List;

/** The rows of the settings menu: icon, title and subtitle; a tap opens the row's settings. */
public class VirtualPracticeSettingsAdapter extends RecyclerView.Adapter<VirtualPracticeSettingsAdapter.SettingsViewHolder> {

    private final VirtualPracticeSettings activity;
    private final List<MainListModel> settings;

    public VirtualPracticeSettingsAdapter(VirtualPracticeSettings activity, List<MainListModel> settings) {
        this.activity = activity;
        this.settings = settings;
    }

    @Override
    public SettingsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SettingsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vp_adapter_settings_row, parent, false));
    }

    @Override
    public void onBindViewHolder(SettingsViewHolder holder, int position) {
        final MainListModel model = settings.get(position);
        holder.imgIcon.setImageResource(model.getRes());
        holder.lblTitle.setText(model.getTitle());
        holder.lblSubTitle.setText(model.getSubTitle());
        holder.itemView.setOnClickListener(v -> activity.goToSettings(model));
    }

    @Override
    public int getItemCount() {
        return settings.size();
    }

    static class SettingsViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgIcon;
        final TextView lblTitle, lblSubTitle;

        SettingsViewHolder(View itemView) {
            super(itemView);
            imgIcon = itemView.findViewById(R.id.imgIcon);
            lblTitle = itemView.findViewById(R.id.lblTitle);
            lblSubTitle = itemView.findViewById(R.id.lblSubTitle);
        }
    }
}
