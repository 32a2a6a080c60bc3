package com.zenrolix.androidsdk.engagement;

import com.zenrolix.RuntimeAnnotation;
import com.zenrolix.androidsdk.Operator;

import com.google.gson.annotations.SerializedName;

/**
 * Describes the current engagement state.
 */
public interface EngagementState {

    /**
     * The id used to identify an engagement.
     *
     * @return Id String of the current EngagementState.
     */
    String getId();

    /**
     * @return Valid EngagementState visitor's status.
     *
     * @see VisitorStatus
     */
    VisitorStatus getVisitorStatus();

    /**
     * @return Current engagement operator provided in EngagementState.
     */
    Operator getOperator();

    /**
     * @return Engagement capabilities describes supported audio and video directions with an operator.
     */
    Capabilities getCapabilities();

    /**
     * EngagementState visitor's status.
     */
    enum VisitorStatus {
        /**
         * Has an engagement.
         */
        @SerializedName("engaged")
        ENGAGED,

        /**
         * Is moved from queue to engagement.
         */
        @SerializedName("transferring")
        TRANSFERRING,

        /**
         * UNKNOWN has no SerializedName, so only "engaged" and "transferring" map by name. A switch over
         * VisitorStatus still needs an UNKNOWN branch.
         */
        @RuntimeAnnotation
        UNKNOWN
    }
}
