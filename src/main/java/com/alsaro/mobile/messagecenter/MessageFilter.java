/*
 * Adds the message-center info panel to the FastAdapter list as a row with no data of its own,
 * using its own layout and view type id.
 */
package com.alsaro.mobile.messagecenter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaro.mobile.R;
import com.mikepenz.fastadapter.items.AbstractItem;

public class MessageFilter extends AbstractItem {

    //
    // ==============================
    // IItem Override Methods
    // ==============================
    //

    @Override
    public int getType() {
        // This view type id keeps the panel apart from message cards in the same adapter.
        return R.id.message_center_card_info_panel;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.message_center_card_info_panel;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(@NonNull View p0) {
        return null;
    }
}
