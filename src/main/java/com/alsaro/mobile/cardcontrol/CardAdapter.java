/*
 * Feeds a RecyclerView with one CardListItem row per CardPacket in a fixed array. Binding copies
 * the packet's card, image URL, due date and registration flag into the row. It also sets a click
 * listener that reports that row's Card to whichever callback is attached at the time of the
 * click.
 */
package com.alsaro.mobile.cardcontrol;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaro.mobile.R;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder>
{
    /**
     * One flag for the whole list: when false, every row hides its alerts text and icon.
     */
    private final boolean _isCardNotificationsEnabled;
    private CardAdapterCallback _callback;
    /**
     * The array is kept as passed and its length is the item count, so it must not be null.
     */
    private final CardPacket[] _dataSet;

    public CardAdapter(final CardPacket[] _dataSet, final boolean _isCardNotificationsEnabled) {
        this._dataSet = _dataSet;
        this._isCardNotificationsEnabled = _isCardNotificationsEnabled;
    }

    public void attachCallback(final CardAdapterCallback callback) {
        this._callback = callback;
    }

    public void detachCallback() {
        this._callback = null;
    }

    @Override
    public int getItemCount() {
        return this._dataSet.length;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int n) {
        final Context context = viewHolder._row.getContext();
        final CardPacket cardPacket = this._dataSet[n];
        viewHolder._row.findViewById(R.id.card_chevron).setVisibility(View.VISIBLE);
        viewHolder._row.setData(context, cardPacket.card, this._isCardNotificationsEnabled, cardPacket.notificationsRegistered, cardPacket.cardImage, cardPacket.dueDateString);
        viewHolder._row.setOnClickListener(view -> {
            // The position is read when the click happens rather than captured from n, so the
            // click maps to the row's current place even after items shift.
            final int absoluteAdapterPosition = viewHolder.getAbsoluteAdapterPosition();
            // The callback is read at click time, so detachCallback also silences rows that are
            // already bound.
            final CardAdapterCallback callback = _callback;
            if (callback != null) {
                callback.buttonClicked(_dataSet[absoluteAdapterPosition].card);
            }
        });
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, final int n) {
        // The view type is ignored, so every row is a CardListItem.
        return new ViewHolder(new CardListItem(viewGroup.getContext()));
    }

    class ViewHolder extends RecyclerView.ViewHolder
    {
        CardListItem _row;

        ViewHolder(final CardListItem row) {
            super(row);
            this._row = row;
        }
    }
}
