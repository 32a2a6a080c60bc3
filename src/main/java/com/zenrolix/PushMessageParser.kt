/*
 * Turns an FCM data message, or a Bundle holding the same key/value pairs, into a
 * PushNotificationPayload. Both entry points reduce their input to a String map and pass it to
 * parseData, which pulls out the common event keys. buildPushNotification then uses one Gson
 * instance, set up once in init with custom type adapters, to parse the event type and the chat,
 * engagement and engagement-request parts.
 */
package com.zenrolix

import android.os.Bundle
import com.zenrolix.androidsdk.fcm.PushNotificationType
import com.zenrolix.androidsdk.internal.parsing.EnumCustomParser
import com.zenrolix.androidsdk.internal.parsing.PushNotificationChatMessageParser
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.LinkedHashMap
import java.util.function.Predicate

internal class PushMessageParser {

    companion object {
        /**
         * parseBundle uses this to decide whether a Bundle holds a push: any key starting with
         * "google" qualifies.
         */
        private val googleKeyPredicate = Predicate<String> { key -> key.startsWith("google") }
    }

    private val gson: Gson

    init {
        // One parser instance is registered below for several enum types, so all of them share it.
        val defaultParser = EnumCustomParser<Nothing>()
        val chatMessageParser = PushNotificationChatMessageParser()
        gson = GsonBuilder()
            .registerTypeAdapter(PushNotificationChatMessage::class.java, chatMessageParser)
            .registerTypeAdapter(PushNotificationType::class.java, defaultParser)
            .registerTypeAdapter(PushNotificationEngagement.EndReason::class.java, defaultParser)
            .registerTypeAdapter(PushNotificationChatMessage.MessageStatus::class.java, defaultParser)
            .registerTypeAdapter(PushNotificationChatMessage.SenderType::class.java, defaultParser)
            .registerTypeAdapter(PushNotificationEngagementRequest.FailReason::class.java, defaultParser)
            .create()
    }

    fun parseMessage(fcmMessage: RemoteMessage): PushNotificationPayload {
        return parseData(fcmMessage, fcmMessage.data)
    }

    fun parseBundle(bundle: Bundle?): PushNotificationPayload? {
        if (bundle == null) {
            return null
        }
        val bundleKeys = bundle.keySet()
        // If no key starts with "google", the Bundle is not treated as a push and null is
        // returned.
        if (bundleKeys.stream().anyMatch(Predicate { key -> googleKeyPredicate.test(key) })) {
            val mapData = LinkedHashMap<String, String>()
            for (key in bundleKeys) {
                // Bundle.getString yields null for values that are not Strings, so only String
                // entries reach the map.
                val data = bundle.getString(key)
                if (data != null) {
                    mapData[key] = data
                }
            }
            // This path has no RemoteMessage, so the payload's message is null.
            return parseData(null, mapData)
        }
        return null
    }

    private fun parseData(message: RemoteMessage?, dataMap: Map<String, String>): PushNotificationPayload {
        return buildPushNotification(
            message,
            dataMap["event_type"],
            dataMap["event_id"],
            dataMap["dispatched_at"],
            dataMap["undelivered_messages"],
            dataMap
        )
    }

    private fun buildPushNotification(
        message: RemoteMessage?,
        eventType: String?,
        eventId: String?,
        dispatchedAt: String?,
        undeliveredMessages: String?,
        dataMap: Map<String, String>
    ) = if (eventType.isNullOrEmpty()) {
        // A null or empty event_type gives a payload that carries only the message and the raw
        // event type, with every parsed field left null.
        PushNotificationPayload(
            message,
            null,
            eventType,
            null,
            null,
            null,
            null,
            null,
            null,
        )
    } else {
        // For undelivered_messages, "true" in any case gives true, any other non-empty text gives
        // false, and an empty or absent value gives null.
        PushNotificationPayload(
            message,
            gson.fromJson(eventType, PushNotificationType::class.java),
            eventType,
            eventId,
            dispatchedAt,
            undeliveredMessages?.takeIf { it.isNotEmpty() }?.toBoolean(),
            PushNotificationChatMessage.fromMessageData(gson, dataMap),
            PushNotificationEngagement.fromMessageData(gson, dataMap),
            PushNotificationEngagementRequest.parse(gson, dataMap)
        )
    }
}
