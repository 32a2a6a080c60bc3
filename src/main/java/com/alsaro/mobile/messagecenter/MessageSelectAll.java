/*
 * Adds the select-all panel to the FastAdapter list as a data-free row with its own layout and
 * view type id.
 */
package com.alsaro.mobile.messagecenter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaro.mobile.R;
import com.mikepenz.fastadapter.items.AbstractItem;

public class MessageSelectAll extends AbstractItem {

    @Override
    public int getType() {
        // This type id keeps the row distinct from message cards and the info panel.
        return R.id.message_center_select_all_panel;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.message_center_select_all_panel;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(@NonNull View p0) {
        return null;
    }
}
