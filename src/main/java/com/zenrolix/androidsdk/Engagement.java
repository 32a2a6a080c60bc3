/*
 * Public contract for a running engagement. It offers accessors for chat, media, live observation
 * and state, plus deprecated operator, id, status and screen-sharing getters, and calls to end the
 * engagement, fetch its survey, and upload or fetch files. Asynchronous results arrive through
 * RequestCallback or a Consumer of GliaException. Events are typed keys: the type parameter of
 * EngagementEvent decides whether a handler is a Consumer of the payload or, for Unit-typed
 * events, a Runnable.
 */
package com.zenrolix.androidsdk;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.zenrolix.EngagementEndEvent;
import com.zenrolix.EngagementStateEvent;
import com.zenrolix.RuntimeAnnotation;
import com.zenrolix.androidsdk.chat.Chat;
import com.zenrolix.androidsdk.comms.Media;
import com.zenrolix.androidsdk.engagement.EngagementFile;
import com.zenrolix.androidsdk.engagement.EngagementState;
import com.zenrolix.androidsdk.engagement.Survey;
import com.zenrolix.androidsdk.liveobservation.LiveObservation;
import com.zenrolix.androidsdk.screensharing.ScreenSharing;

import kotlin.Unit;

import java.io.File;
import java.io.InputStream;
import java.util.function.Consumer;

import com.google.gson.annotations.SerializedName;

public interface Engagement {

    Chat getChat();

    @Deprecated
    Operator getOperator();

    @Deprecated
    String getId();

    void getSurvey(@NonNull RequestCallback<Survey> callback);

    @Deprecated
    ScreenSharing getScreenSharing();

    @Deprecated
    VisitorState getVisitorStatus();

    LiveObservation getLiveObservation();

    EngagementState getState();

    void end(Consumer<GliaException> callback);

    Media getMedia();

    void uploadFile(Uri uri, RequestCallback<EngagementFile> callback);
    void uploadFile(File file, RequestCallback<EngagementFile> callback);
    @Deprecated
    void fetchFile(String fileId, RequestCallback<InputStream> callback);

    <T> void on(EngagementEvent<T> event, Consumer<T> handler);
    /**
     * The Runnable overloads serve events whose payload type is Unit, where there is nothing to
     * pass to the handler.
     */
    void on(EngagementEvent<? super Unit> event, Runnable handler);
    <T> void off(EngagementEvent<T> event, Consumer<T> handler);
    void off(@NonNull EngagementEvent<? super Unit> event, @NonNull Runnable handler);

    void onActivityResult(int requestCode, int resultCode, Intent intent);

    interface EngagementEvent<T> {
        String getName();
        Class getType();
    }

    @Deprecated
    enum VisitorState {ENGAGED, TRANSFERRING, UNKNOWN}

    /**
     * Gson maps each constant through SerializedName, and reading also accepts "chat" as TEXT.
     * UNKNOWN has no wire name and carries RuntimeAnnotation instead.
     */
    enum MediaType {
        @SerializedName(value = "text", alternate = "chat")
        TEXT,
        @SerializedName("audio")
        AUDIO,
        @SerializedName("phone")
        PHONE,
        @SerializedName("video")
        VIDEO,
        @SerializedName("messaging")
        MESSAGING,
        @RuntimeAnnotation
        UNKNOWN
    }

    /**
     * Shared event keys to pass to on and off; the private constructor prevents instances.
     */
    final class Events {
        public static final EngagementStateEvent STATE_UPDATE = new EngagementStateEvent();
        public static final EngagementEndEvent END = new EngagementEndEvent();

        private Events() {}
    }
}
