/*
 * Holds a push message's action and type as given to the constructor, which must not be null, and
 * returns them unchanged from the two getters.
 */
package com.zenrolix;

import androidx.annotation.NonNull;

import com.zenrolix.androidsdk.fcm.GliaPushMessage;

public class PushMessageImpl implements GliaPushMessage {

    private final Action action;
    private final PushType pushType;

    public PushMessageImpl(@NonNull Action action, @NonNull PushType pushType) {
        this.action = action;
        this.pushType = pushType;
    }

    @Override
    public Action getAction() {
        return this.action;
    }

    @Override
    public PushType getType() {
        return this.pushType;
    }
}
