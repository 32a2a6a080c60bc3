/*
 * Models a conference event as Gson maps it from snake_case JSON keys: the envelope's id, type and
 * dispatch time wrap a conference with its id, state and list of calls. Each call records its
 * participant, audio type and state plus three flags for self-mute, hold by host and hold by self.
 * All fields are public and set by the constructors, with @NonNull marking that none is expected
 * to be null.
 */
package com.zenrolix;

import androidx.annotation.NonNull;

import java.util.Date;
import java.util.List;
import com.google.gson.annotations.SerializedName;

public class EventEnvelope {

    @NonNull
    @SerializedName("conference")
    public Conference conference;

    @NonNull
    @SerializedName("dispatched_at")
    public Date dispatchedAt;

    @NonNull
    @SerializedName("event_id")
    public String eventId;

    @NonNull
    @SerializedName("event_type")
    public String eventType;

    public EventEnvelope(@NonNull Conference conference, @NonNull Date dispatchedAt, @NonNull String eventId, @NonNull String eventType) {
        this.conference = conference;
        this.dispatchedAt = dispatchedAt;
        this.eventId = eventId;
        this.eventType = eventType;
    }

    /**
     * The calls list is stored as passed, not copied, so later changes to the caller's list show
     * here.
     */
    public static class Conference {
        @NonNull
        @SerializedName("calls")
        public List<ConferenceCall> calls;

        @NonNull
        @SerializedName("id")
        public String id;

        @NonNull
        @SerializedName("state")
        public String state;

        public Conference(@NonNull List<ConferenceCall> calls, @NonNull String id, @NonNull String state) {
            this.calls = calls;
            this.id = id;
            this.state = state;
        }
    }

    public static class ConferenceCall {
        @NonNull
        @SerializedName("id")
        public String id;
        @NonNull
        @SerializedName("audio_type")
        public String audioType;

        /**
         * The constructor takes the three flags in the order self-mute, host hold, self hold;
         * swapping two booleans compiles silently.
         */
        @NonNull
        @SerializedName("muted_by_self")
        public boolean mutedBySelf;

        @NonNull
        @SerializedName("on_hold_by_host")
        public boolean onHoldByHost;

        @NonNull
        @SerializedName("on_hold_by_self")
        public boolean onHoldBySelf;

        @NonNull
        @SerializedName("participant_id")
        public String participantId;

        @NonNull
        @SerializedName("state")
        public String state;

        public ConferenceCall(@NonNull String id, @NonNull String audioType, boolean mutedBySelf, boolean onHoldByHost, boolean onHoldBySelf, @NonNull String participantId, @NonNull String state) {
            this.id = id;
            this.audioType = audioType;
            this.mutedBySelf = mutedBySelf;
            this.onHoldByHost = onHoldByHost;
            this.onHoldBySelf = onHoldBySelf;
            this.participantId = participantId;
            this.state = state;
        }
    }
}
