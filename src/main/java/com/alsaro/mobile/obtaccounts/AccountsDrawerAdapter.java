/*
 * Binds an array of icon and title packets to AccountsDrawerRow views, one row per array element.
 * Taps are reported through an optional callback with the row's position and packet. The owner
 * swaps the array with updateData, which rebinds every row, and detaches the callback when it no
 * longer wants taps.
 */
package com.alsaro.mobile.obtaccounts;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class AccountsDrawerAdapter extends RecyclerView.Adapter<AccountsDrawerAdapter.ViewHolder> {
    private AccountsDrawerAdapterPacket[] _dataSet;
    private AccountsDrawerAdapterCallback _callback;

    /**
     * Provide a reference to the type of views that you are using (custom ViewHolder).
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        AccountsDrawerRow _row;

        ViewHolder(AccountsDrawerRow root) {
            super(root);
            _row = root;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder._row.setIcon(_dataSet[position].icon);
        holder._row.setTitle(_dataSet[position].title);
        // The position is read when the tap happens, not captured at bind time, so a row that has
        // moved since binding reports its current index. NO_POSITION, seen while a change is
        // pending, is ignored.
        holder._row.setOnClickListener((View v) -> {
            int pos = holder.getAdapterPosition();
            if (_callback != null && pos != RecyclerView.NO_POSITION) {
                _callback.buttonClicked(pos, _dataSet[pos]);
            }
        });
        
        // Hide the border if this is the last item
        if (position == _dataSet.length - 1) {
            holder._row.borderVisible(false);
        } else {
            holder._row.borderVisible(true);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AccountsDrawerRow row = new AccountsDrawerRow(parent.getContext());
        return new ViewHolder(row);
    }
    
    public AccountsDrawerAdapter(AccountsDrawerAdapterPacket[] dataSet) {
        _dataSet = dataSet;
    }

    public void attachCallback(AccountsDrawerAdapterCallback callback) {
        _callback = callback;
    }
    
    public void detachCallback() {
        _callback = null;
    }

    @Override
    public int getItemCount() {
        return _dataSet.length;
    }
    
    public void updateData(AccountsDrawerAdapterPacket[] dataSet) {
        _dataSet = dataSet;
        notifyDataSetChanged();
    }
}
