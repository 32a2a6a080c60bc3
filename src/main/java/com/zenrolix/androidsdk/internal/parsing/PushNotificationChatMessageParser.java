/*
 * Turns the chat message of a push payload into a PushNotificationChatMessage for the JSON
 * library's deserialization. Every field is read through one JsonFieldReader built over the given
 * element.
 */
package com.zenrolix.androidsdk.internal.parsing;

import com.zenrolix.PushNotificationChatMessage;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Reads the chat message of a push payload: the same keys as its flat "message.*" form, with the
 * sender's type under "sender/type".
 */
public class PushNotificationChatMessageParser implements JsonDeserializer<PushNotificationChatMessage> {
    @Override
    public PushNotificationChatMessage deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // One reader serves all eight lookups. Each lookup returns a wrapper whose getValue result
        // is cast to the type of the matching constructor parameter.
        JsonFieldReader reader = new JsonFieldReader(context, json);
        // Arguments follow the constructor's order: timestamp, the three ids, content and status,
        // then the sender type from the nested "sender/type" path, and last the target, read with
        // the same SenderType enum.
        return new PushNotificationChatMessage(
                (String) reader.lookupString("timestamp").getValue(),
                (String) reader.lookupString("id").getValue(),
                (String) reader.lookupString("engagement_id").getValue(),
                (String) reader.lookupString("sub_engagement_id").getValue(),
                (String) reader.lookupString("content").getValue(),
                (PushNotificationChatMessage.MessageStatus) reader.lookupKey(PushNotificationChatMessage.MessageStatus.class, "status").getValue(),
                (PushNotificationChatMessage.SenderType) reader.lookupPaths(PushNotificationChatMessage.SenderType.class, "sender/type").getValue(),
                (PushNotificationChatMessage.SenderType) reader.lookupKey(PushNotificationChatMessage.SenderType.class, "target").getValue());
    }
}
