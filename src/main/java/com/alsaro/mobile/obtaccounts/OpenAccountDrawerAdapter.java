/*
 * Renders an array of icon-and-title packets as drawer rows and reports taps through a callback
 * that can be attached and detached. The last row hides its border, so the line shows only between
 * rows. While no callback is attached, taps are ignored.
 */
package com.alsaro.mobile.obtaccounts;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class OpenAccountDrawerAdapter extends RecyclerView.Adapter<OpenAccountDrawerAdapter.ViewHolder> {
    private OpenAccountDrawerAdapterPacket[] _dataSet;
    private OpenAccountDrawerAdapterCallback _callback;

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder._row.setIcon(_dataSet[position].icon);
        holder._row.setTitle(_dataSet[position].title);
        holder._row.setOnClickListener(view -> {
            // Reads the position at tap time. A tap on a row with no position, or with no callback
            // attached, does nothing.
            int position1 = holder.getAdapterPosition();
            if (_callback != null && position1 != RecyclerView.NO_POSITION) {
                _callback.buttonClicked(position1, _dataSet[position1]);
            }
        });

        // For example, with three packets only index 2 hides its border. Every bind sets the
        // border explicitly, because a recycled row may carry the other state.
        if (position == _dataSet.length - 1) {
            holder._row.borderVisible(false);
        } else {
            holder._row.borderVisible(true);
        }
    }

    @NonNull
    @Override
    public OpenAccountDrawerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each row view is created in code, so no layout is inflated here.
        return new OpenAccountDrawerAdapter.ViewHolder(new AccountsDrawerRow(parent.getContext()));
    }

    public OpenAccountDrawerAdapter(OpenAccountDrawerAdapterPacket[] dataset) {
        _dataSet = dataset;
    }

    public void attachCallback(OpenAccountDrawerAdapterCallback callback) {
        _callback = callback;
    }

    public void detachCallback() {
        _callback = null;
    }

    @Override
    public int getItemCount() {
        // The constructor and updateData must be given a non-null array, because the count reads
        // its length.
        return _dataSet.length;
    }

    public void updateData(OpenAccountDrawerAdapterPacket[] newData) {
        _dataSet = newData;
        // Uses a full refresh because a change in length can change which row is last and so which
        // border is hidden.
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        AccountsDrawerRow _row;

        ViewHolder(AccountsDrawerRow view) {
            super(view);
            _row = view;
        }
    }
}
