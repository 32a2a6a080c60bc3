package com.alsaro.mobile.cardcontrol;

import com.alsaro.mobile.datamanagement.cardcontrolsplastics.Card;

public interface CardAdapterCallback
{
    /**
     * Receives the card of the row the user tapped in CardAdapter.
     */
    void buttonClicked(Card p0);
}
