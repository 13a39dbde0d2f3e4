/*
 * RecyclerView adapter that shows each string of a version update description list in its own row,
 * inflated from item_version_update_desc. DescViewHolder binds its text view through ButterKnife
 * when it is constructed, and onBindViewHolder writes the string at the row's position into that
 * view.
 */
package com.lorrevo.mobile.bahelper.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrevo.mobile.bahelper.R;

import java.util.List;

public class VersionUpdateDescAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private List<String> items;

    public VersionUpdateDescAdapter(Context context, List<String> items) {
        this.inflater = LayoutInflater.from(context);
        // The list is kept, not copied, so later changes to it show only after the caller notifies
        // the adapter.
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_version_update_desc, parent, false);
        return new DescViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder creates only DescViewHolder instances, so this check passes for every
        // holder made here.
        if (holder instanceof DescViewHolder) {
            ((DescViewHolder) holder).itemVersionUpdateDesc.setText(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class DescViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_version_update_desc) TextView itemVersionUpdateDesc;

        public DescViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
