/*
 * A single-choice RecyclerView adapter whose only selection state is lastCheckedPos. Every bind
 * checks the radio button just for that index, so moving the index and calling
 * notifyDataSetChanged leaves exactly one row checked. Clicking an enabled row moves the index,
 * rebinds all rows and then informs the optional callback. setData(String[]) builds title-only
 * packets and resets the selection to row 0. setItemChecked moves the selection from code. No data
 * is set at construction, so one of the setData overloads must run before the list asks for its
 * item count.
 */
package com.alsaro.mobile.customview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class CuaAdapterRadio extends RecyclerView.Adapter<CuaAdapterRadio.ViewHolder> {

    class ViewHolder extends RecyclerView.ViewHolder {
        CuaRowRadio _row;
        ViewHolder(CuaRowRadio itemView) {
            super(itemView);
            _row = itemView;
            _row.iconVisible(false);
        }
    }

    private CuaAdapterPacket[] _dataSet;
    private CuaAdapterCallback _callback;
    /**
     * Defaults to 0, so the first row appears checked until something else is chosen. An index
     * outside the data range leaves no row checked.
     */
    private int lastCheckedPos = 0;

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
        CuaRowRadio row = new CuaRowRadio(parent.getContext());
        // The rows are given a width that spans the list and a height that fits their content.
        row.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CuaAdapterPacket packet = _dataSet[position];

        holder._row.setTitle(packet.title);

        if (packet.info != null && !packet.info.isEmpty())
            holder._row.setInfo(packet.info);

        AppCompatRadioButton radioButton = holder._row.getRadioButton();
        // Each bind sets this explicitly, because a recycled row could otherwise keep an old
        // checked state.
        radioButton.setChecked(position == lastCheckedPos);

        if (packet.enabled) {
            holder._row.setEnabled(true);
            holder._row.setOnClickListener(v -> {
                int clickedPos = holder.getAdapterPosition();
                // The holder may be detached while the click event is queued.
                if (clickedPos == RecyclerView.NO_POSITION)
                    return;
                // The selection is updated and the rebind is requested before the callback runs,
                // so the callback already sees the new selection in lastCheckedPos.
                lastCheckedPos = clickedPos;
                notifyDataSetChanged();

                if (_callback != null)
                    _callback.buttonClicked(clickedPos, _dataSet[clickedPos]);
            });
        } else {
            // A disabled packet gets a disabled row, and only the radio button's listener is
            // cleared in this branch.
            holder._row.setEnabled(false);
            radioButton.setOnClickListener(null);
        }

        // Hide border on last row.
        holder._row.borderVisible(position != _dataSet.length - 1);
    }

    /** Replaces the rows with the given list. */
    public void setData(ArrayList<CuaAdapterPacket> list) {
        // Unlike the String[] overload, this keeps lastCheckedPos and does not notify, so the
        // shown rows change only after a later notify.
        _dataSet = list.toArray(new CuaAdapterPacket[list.size()]);
    }

    public void setData(String[] list) {
        _dataSet = new CuaAdapterPacket[list.length];
        for (int i = 0; i < list.length; i++) {
            // Each packet gets only a title and keeps its field defaults, so it is enabled and has
            // no icon.
            _dataSet[i] = new CuaAdapterPacket();
            _dataSet[i].title = list[i];
        }
        // For example, after setData of "A", "B" and "C", row "A" is the checked row.
        lastCheckedPos = 0;
        notifyDataSetChanged();
    }

    /** Checks the given row */
    public void setItemChecked(int pos) {
        lastCheckedPos = pos;
        notifyDataSetChanged();
    }
}
