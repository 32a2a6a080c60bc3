/*
 * Immutable pairing of an operator's card message with the visitor message that answered it.
 */
package com.zenrolix;

import com.zenrolix.androidsdk.chat.CardResponse;
import com.zenrolix.androidsdk.chat.OperatorMessage;
import com.zenrolix.androidsdk.chat.VisitorMessage;

public class CardResponseImpl implements CardResponse {

    private final OperatorMessage operatorMessage;
    private final VisitorMessage visitorMessage;

    /**
     * Argument order is visitor first, then operator, which is the reverse of the field order.
     * Swapping them at a call site still compiles.
     */
    public CardResponseImpl(VisitorMessage visitorMessage, OperatorMessage operatorMessage) {
        this.visitorMessage = visitorMessage;
        this.operatorMessage = operatorMessage;
    }

    @Override
    public OperatorMessage getCardMessage() {
        return operatorMessage;
    }

    @Override
    public VisitorMessage getVisitorResponseMessage() {
        return visitorMessage;
    }
}
