package com.zenrolix.androidsdk.chat;

import androidx.annotation.NonNull;

/**
 * Response for a CardsMessage option.
 */
public interface CardResponse {
    /**
     * The CardsMessage that contains the option.
     *
     * @return The card message.
     */
    @NonNull
    OperatorMessage getCardMessage();

    /**
     * The VisitorMessage that contains the response for the card question.
     *
     * @return The response message.
     */
    @NonNull
    VisitorMessage getVisitorResponseMessage();
}
