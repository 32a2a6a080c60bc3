/*
 * Builds a Queue from JSON that may name its fields in either of two ways, trying the keys in
 * order and supplying defaults for status and media types. Name and default flag are read from
 * single keys and stay null when absent.
 */
package com.zenrolix.androidsdk.internal.parsing;

import com.zenrolix.androidsdk.Engagement;
import com.zenrolix.androidsdk.queuing.Queue;
import com.zenrolix.androidsdk.queuing.QueueState;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class QueueCustomParser implements JsonDeserializer<Queue> {
    /**
     * "queue_id" wins over "id" when both are present.
     */
    private static final String[] idKeys = {"queue_id", "id"};
    private static final String[] statusKeys = {"status", "state"};
    /**
     * The first entry walks into the nested "available_properties" object; "medias" is read from
     * the top level.
     */
    private static final String[] mediaKeys = {"available_properties/media", "medias"};

    @Override
    public Queue deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonFieldReader reader = new JsonFieldReader(context, json);
        String id = (String) reader.lookupPaths(String.class, idKeys).getValue();
        String name = (String) reader.lookupKey(String.class, "name").getValue();
        // Kept as a Boolean, so an absent "is_default" reaches Queue as null.
        Boolean isDefault = (Boolean) reader.lookupKey(Boolean.class, "is_default").getValue();
        QueueState.Status status = (QueueState.Status) reader.lookupPaths(QueueState.Status.class, statusKeys)
                .getValueOrDefault(QueueState.Status.UNKNOWN);
        Engagement.MediaType[] mediaTypes = (Engagement.MediaType[]) reader.lookupPaths(Engagement.MediaType[].class, mediaKeys)
                .getValueOrDefault(new Engagement.MediaType[0]);
        return new Queue(id, name, status, mediaTypes, isDefault);
    }
}
