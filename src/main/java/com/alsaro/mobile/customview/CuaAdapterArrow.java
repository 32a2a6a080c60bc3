/*
 * A RecyclerView adapter that shows an array of CuaAdapterPacket as CuaRowArrow rows. It shows an
 * icon only when the packet's icon resource is non-zero and tints it with the packet's iconColor,
 * and it hides the info line when the info is null or empty. Clicks report the row's current
 * position and packet to an optional callback. The border is drawn on every row but the last: with
 * three packets, rows 0 and 1 get a border and row 2 does not. updateData swaps the whole array
 * and rebinds every row.
 */
package com.alsaro.mobile.customview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaro.mobile.R;

public class CuaAdapterArrow extends RecyclerView.Adapter<CuaAdapterArrow.ViewHolder> {

    class ViewHolder extends RecyclerView.ViewHolder {
        CuaRowArrow _row;

        ViewHolder(CuaRowArrow row) {
            super(row);
            _row = row;
            // New rows start with the icon hidden until onBindViewHolder decides.
            row.iconVisible(false);
        }
    }

    /**
     * Must be non-null, because getItemCount reads its length. It is replaced as a whole, never
     * edited in place.
     */
    private CuaAdapterPacket[] _dataSet;
    private CuaAdapterCallback _callback;

    public CuaAdapterArrow(CuaAdapterPacket[] dataSet) {
        _dataSet = dataSet;
    }

    /** Attaches a callback to be notified when one of the rows is clicked. */
    public void attachCallback(CuaAdapterCallback callback) {
        _callback = callback;
    }

    public void detachCallback() {
        _callback = null;
    }

    @Override
    public int getItemCount() {
        return _dataSet.length;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CuaRowArrow row = new CuaRowArrow(parent.getContext());
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Context context = holder._row.getContext();

        // A resource id of 0 marks a packet with no icon, and this branch also hides the icon on a
        // recycled row.
        if (_dataSet[position].icon != 0) {
            holder._row.setIconColor(
                    ContextCompat.getColor(context, _dataSet[position].iconColor));
            holder._row.setIcon(context.getDrawable(_dataSet[position].icon));
            holder._row.iconVisible(true);
        } else {
            holder._row.iconVisible(false);
        }

        holder._row.setTitle(_dataSet[position].title);

        // Only a non-empty info string is shown. Otherwise the info view is set to GONE.
        if (_dataSet[position].info != null && !_dataSet[position].info.isEmpty())
            holder._row.setInfo(_dataSet[position].info);
        else
            holder._row.findViewById(R.id.cua_row_info).setVisibility(View.GONE);

        holder._row.setOnClickListener(v -> {
            // The position is read at click time instead of reusing the bound position, so it
            // stays correct after items move. NO_POSITION means the holder is no longer attached
            // to data.
            int clickedPos = holder.getAdapterPosition();
            if (_callback != null && clickedPos != RecyclerView.NO_POSITION)
                _callback.buttonClicked(clickedPos, _dataSet[clickedPos]);
        });

        // Hide border on last row.
        holder._row.borderVisible(position != _dataSet.length - 1);
    }

    /** Updates view with given data. */
    public void updateData(CuaAdapterPacket[] dataSet) {
        _dataSet = dataSet;
        // Every row is rebound, which also recomputes which row is last for the border.
        notifyDataSetChanged();
    }
}
