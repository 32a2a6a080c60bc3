/*
 * Talks to the engagement chat backend. Sending and fetching messages go through an EngagementApi2
 * created by ApiClientFactory, while incoming messages and operator typing are derived from JSON
 * event streams supplied by VisitorManager2. Every request carries the visitor's bearer token from
 * VisitorAuth. Typing updates are filtered to one engagement and sender, then reduced so that
 * stale events cannot override newer ones.
 */
package com.zenrolix;

import com.zenrolix.androidsdk.chat.Chat;
import com.zenrolix.androidsdk.chat.SendMessagePayload;

import org.json.JSONException;
import org.json.JSONObject;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.BiFunction;
import retrofit2.adapter.rxjava3.Result;

public class ChatService {
    private final EngagementApi2 api;

    public ChatService(final BaseUrlProvider baseUrl, ApiClientFactory apiClientFactory) {
        // The public constructor builds the API from the region's base url; the package-private
        // one accepts a ready API instance.
        this(apiClientFactory.createMainApi(baseUrl).create(EngagementApi2.class));
    }

    ChatService(EngagementApi2 api) {
        this.api = api;
    }

    public Single<Result<ChatMessageResponse>> sendMessage(VisitorAuth auth, String engagementId, SendMessagePayload chatMessagePayload) {
        final String messageContent = chatMessagePayload.getContent();
        // Content and attachment come from the payload, the kind is always CHAT and the
        // participant OPERATOR; the payload's message id is passed alongside the engagement id.
        return api.updateChatMessage(auth.getBearerToken(),
                new SendMessageBody(
                        messageContent,
                        ChatMessageKind.CHAT,
                        Chat.Participant.OPERATOR,
                        chatMessagePayload.getAttachment()),
                engagementId,
                chatMessagePayload.getMessageId());
    }

    /**
     * Fetches past messages.
     */
    public Single<TranscriptMessage[]> fetchMessages(VisitorAuth auth, String engagementId) {
        // Each raw response goes through RetrofitErrorMapper.DEFAULT, whose Single replaces it
        // downstream.
        return api.getChatTranscript(auth.getBearerToken(), engagementId)
                  .flatMap(RetrofitErrorMapper.DEFAULT::toSingle);
    }

    public Observable<ChatMessageResponse> observeChatMessages(VisitorManager2 visitorManager) {
        return visitorManager.eventStream(VisitorManager2.VisitorEvent.CHAT_MESSAGE)
                .filter(ChatService::hasContent)
                .map(ChatService::toChatMessage)
                .filter(ChatMessageResponse::isNotVisitor);
    }

    private static boolean hasContent(final JSONObject json) {
        // length counts keys, so {} is rejected while any object with at least one key passes.
        return json.length() > 0;
    }

    private static ChatMessageResponse toChatMessage(final JSONObject json) {
        final String jsonString = json.toString();
        return ApiClientFactory.Companion.fromJson(jsonString, ChatMessageResponse.class);
    }

    public Observable<Boolean> observeTyping(VisitorManager2 visitorManager, String engagementId, final String senderId) {
        final BiFunction<JSONObject, JSONObject, JSONObject> newTyping = ChatService::latestByClock;
        // A missing engagement_id, sender, id, clock or typing key raises a JSONException that
        // ends the stream with an error instead of skipping the event.
        return visitorManager.eventStream(VisitorManager2.VisitorEvent.OPERATOR_TYPING)
                .filter(json -> isSameEngagement(engagementId, json))
                .filter(json -> isFromSender(senderId, json))
                .scan(newTyping)
                .map(ChatService::parseTyping)
                .distinctUntilChanged();
    }

    private static boolean isSameEngagement(String engagementId, final JSONObject json)
            throws JSONException {
        return json.getString("engagement_id")
                   .equals(engagementId);
    }

    private static boolean isFromSender(String senderId, final JSONObject json) throws JSONException {
        return json.getJSONObject("sender")
                   .getString("id")
                   .equals(senderId);
    }

    private static JSONObject latestByClock(final JSONObject currentMax, final JSONObject newOne)
            throws JSONException {
        final long newClock = newOne.getLong("clock");
        final long startClock = currentMax.getLong("clock");
        // The strict comparison means an event with an equal clock keeps the earlier one.
        return newClock > startClock ? newOne : currentMax;
    }

    private static Boolean parseTyping(final JSONObject json) throws JSONException {
        return json.getBoolean("typing");
    }

    /**
     * Sends a chat message preview update for the engagement.
     */
    public void sendPreviewUpdate(
            RealtimeClient realtimeClient,
            String visitorMessage,
            Engagement2 engagement) throws JSONException {
        final JSONObject json = new JSONObject();
        json.put("engagement_id", engagement.getId());
        json.put("content", visitorMessage);
        // Sent through the realtime client instead of the REST API.
        realtimeClient.emit("engagement:chat_message:preview_update", json);
    }
}
