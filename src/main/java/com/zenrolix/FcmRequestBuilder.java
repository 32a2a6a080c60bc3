/*
 * Turns a collection of push notification events into one FcmMessage per event. Each message
 * carries an fcm: URL with the device token and the event's message as query parameters, the event
 * type as its only event name, and a bearer authorization header built from the access token.
 * Callers set the inputs through chained setters and then call build() or getPushRequests(). The
 * inputs stay on the builder between calls, and one Uri.Builder is reused for every event in a
 * batch.
 */
package com.zenrolix;

import android.net.Uri;

import com.zenrolix.androidsdk.fcm.PushNotificationEvent;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class FcmRequestBuilder {

    private String deviceToken;
    private String accessToken;
    private Collection<PushNotificationEvent> events;

    public FcmRequestBuilder setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
        return this;
    }

    public FcmRequestBuilder setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public List<FcmMessage> build() {
        return buildRequests(new Uri.Builder(), new Gson());
    }

    public FcmRequestBuilder setEvents(Collection<PushNotificationEvent> events) {
        this.events = events;
        return this;
    }

    String buildFcmUrl(String deviceToken, String message, Uri.Builder builder) {
        // the builder is shared between events, so drop the previous event's parameters
        builder.clearQuery();
        builder.appendQueryParameter("device_token", deviceToken);
        builder.appendQueryParameter("message", message);
        // Uri.Builder URL-encodes both query values before the "fcm:" prefix is added.
        return "fcm:" + builder.build().toString();
    }

    public List<FcmMessage> buildRequests(Uri.Builder builder, Gson gson) {
        if (deviceToken == null || deviceToken.isEmpty() || accessToken == null || accessToken.isEmpty() || events == null || events.isEmpty()) {
            // A missing or empty input yields null rather than an empty list; getPushRequests
            // turns that null into an empty list.
            return null;
        }
        return events.stream()
                .map(pushNotificationEvent -> buildRequest(builder, gson, pushNotificationEvent))
                .collect(Collectors.toList());
    }

    private FcmMessage buildRequest(Uri.Builder builder, Gson gson, PushNotificationEvent pushNotificationEvent) {
        // The URL's message comes from each event.
        String _url = buildFcmUrl(deviceToken, pushNotificationEvent.getMessage(), builder);
        List<String> _events = new ArrayList<>();
        // The type goes through Gson's JSON tree and is read back with getAsString, so it must
        // serialize to a single JSON value.
        _events.add(gson.toJsonTree(pushNotificationEvent.getType()).getAsString());
        Map<String, String> _headers = new HashMap<>();
        _headers.put("authorization", "Bearer " + accessToken);
        return new FcmMessage(_url, _events, _headers);
    }

    public List<FcmMessage> getPushRequests() {
        List<FcmMessage> fcmMessages = build();
        if (fcmMessages == null) {
            fcmMessages = Collections.emptyList();
        }
        return fcmMessages;
    }
}
