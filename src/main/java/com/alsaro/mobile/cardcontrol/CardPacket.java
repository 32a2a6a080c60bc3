/*
 * Pairs a Card with the values its list row needs: whether notifications are registered, the image
 * URL, and a due-date string, where an empty string means no due date.
 */
package com.alsaro.mobile.cardcontrol;

import com.alsaro.mobile.datamanagement.cardcontrolsplastics.Card;

public class CardPacket
{
    public Card card;
    public String cardImage;
    public String dueDateString;
    public boolean notificationsRegistered;

    public CardPacket(final Card card, final boolean notificationsRegistered, final String cardImage, final String dueDateString) {
        this.card = card;
        this.notificationsRegistered = notificationsRegistered;
        this.cardImage = cardImage;
        this.dueDateString = dueDateString;
    }
}
