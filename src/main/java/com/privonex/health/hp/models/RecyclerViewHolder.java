package com.privonex.health.hp.models;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The plain holder of a list row, for rows that bind their own views. */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
