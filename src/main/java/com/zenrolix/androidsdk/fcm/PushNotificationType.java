package com.zenrolix.androidsdk.fcm;

import com.zenrolix.RuntimeAnnotation;
import com.zenrolix.androidsdk.R;

import com.google.gson.annotations.SerializedName;

/**
 * Supported by the Glia push notification types.
 */
public enum PushNotificationType {
    /**
     * A customer has started an engagement with an operator.
     */
    @SerializedName("engagement.start")
    START(R.string.glia_webhook_event_start),
    /**
     * A customer ended an engagement with an operator.
     */
    @SerializedName("engagement.end")
    END(R.string.glia_webhook_event_end),
    /**
     * A customer clicked Call, but Glia was unable to connect the customer with an operator.
     */
    @SerializedName("engagement.request.failure")
    FAILED(R.string.glia_webhook_event_failed),
    /**
     * A chat message in an engagement.
     */
    @SerializedName("engagement.chat.message")
    MESSAGE(R.string.glia_webhook_event_message),
    /**
     * Transfer engagement push notification type.
     */
    @SerializedName("engagement.transfer")
    TRANSFER(R.string.glia_webhook_event_transfer),
    /**
     * UNKNOWN uses 0 as its string resource ID. 0 is never a valid Android resource ID, so
     * getString(0) throws Resources.NotFoundException; check for UNKNOWN before loading its text.
     */
    @RuntimeAnnotation
    UNKNOWN(0);

    private final int stringResId;

    PushNotificationType(int stringResId) {
        this.stringResId = stringResId;
    }

    /**
     * Returns 0 for UNKNOWN; every other constant returns its glia_webhook_event_ string resource.
     */
    public int getStringResId() {
        return stringResId;
    }
}
