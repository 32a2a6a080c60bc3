/*
 * Reads a chat participant from a JSON node, first from its "type" member and then from the node
 * itself, and returns UNKNOWN if neither gives a value or any step throws.
 */
package com.zenrolix.androidsdk.internal.parsing;

import com.zenrolix.androidsdk.chat.Chat;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class ChatParticipantCustomParser implements JsonDeserializer<Chat.Participant> {
    @Override
    public Chat.Participant deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        try {
            JsonFieldReader reader = new JsonFieldReader(context, json);
            // The empty path makes the reader return the whole node, so a bare value such as "x"
            // is tried once an object without "type" fails.
            final String[] lookupFields = {"type", ""};
            return (Chat.Participant) reader.lookupPaths(Chat.Participant.class, lookupFields)
                    .getOptional()
                    .orElse(Chat.Participant.UNKNOWN);
        } catch (Throwable e) {
            // Lookup failures arrive wrapped in RuntimeException, because no error handler is set,
            // and end here.
            return Chat.Participant.UNKNOWN;
        }
    }
}
