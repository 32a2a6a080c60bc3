/*
 * Shows an array of login records as rows in a RecyclerView, one LoginHistoryRow per record, with
 * the item count taken from the array length.
 */
package com.alsaro.mobile.LoginHistory;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class AdapterLoginHistory extends RecyclerView.Adapter<AdapterLoginHistory.ViewHolder> {

    private LoginRecord[] _dataSet;

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder._row.setData(_dataSet[position]);
        holder._row.updateView();
        // The listener is set on every bind, so a recycled row opens the details of the record it
        // now shows. It then asks for that position to be rebound.
        holder._row.setOnClickListener(view -> {
            holder._row.showDetails();
            notifyItemChanged(position);
        });
    }

    @NonNull @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LoginHistoryRow row = new LoginHistoryRow(parent.getContext(), null);
        return new ViewHolder(row);
    }

    AdapterLoginHistory(LoginRecord[] dataSet) {
        this._dataSet = dataSet;
    }

    @Override
    public int getItemCount() {
        return _dataSet.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public LoginHistoryRow _row;
        public ViewHolder(LoginHistoryRow itemView) {
            super(itemView);
            this._row = itemView;
        }
    }
}
