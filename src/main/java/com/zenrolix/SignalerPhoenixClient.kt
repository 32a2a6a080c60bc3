/*
 * Adapts the Phoenix client to a signaler that carries all outgoing traffic through a single
 * "send" event. The socket connects to the URL with its query removed. joinChannel first maps the
 * topic through getTopic and returns without calling the callback when that yields null.
 * SignalerChannel funnels every emit and sendWithCallback into one method, which wraps the event
 * name, payload and optional tags into an envelope object before pushing it.
 */
package com.zenrolix

import com.google.gson.Gson
import java.util.function.BiConsumer
import java.util.function.Consumer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.phoenixframework.Channel
import com.zenrolix.UrlUtils.getTopic
import com.zenrolix.UrlUtils.getUrlWithoutQuery

internal class SignalerPhoenixClient(url: String, params: Map<String, Any>) :
    PhoenixClient(getUrlWithoutQuery(url), params) {

    class SignalerChannel(channel: Channel, gson: Gson) :
        PhoenixChannel(channel, gson) {
        override fun emit(eventName: String, payload: JSONObject) {
            sendWithTagsAndCallback(eventName, payload, null, null)
        }

        override fun sendWithCallback(eventName: String, payload: JSONObject, callback: Consumer<Throwable?>?) {
            sendWithTagsAndCallback(eventName, payload, null, callback)
        }

        override fun emit(eventName: String, payload: JSONObject, tags: JSONArray?) {
            sendWithTagsAndCallback(eventName, payload, tags, null)
        }

        /**
         * Envelope keys are positional. emit("offer", {"sdp":"x"}) pushes event "send" with
         * {"0":"offer","1":{"sdp":"x"}}, and "2" is added only for a non-empty tags array.
         */
        override fun sendWithTagsAndCallback(eventName: String, payload: JSONObject, tags: JSONArray?, callback: Consumer<Throwable?>?) {
            val wrappedContent = JSONObject()
            try {
                wrappedContent.put("0", eventName)  // actualEventName
                wrappedContent.put("1", payload)    // actualContent

                if (tags != null && tags.length() > 0) {
                    wrappedContent.put("2", tags) // actualTags
                }
            } catch (e: JSONException) {
                // On a JSON failure the callback gets a PARSING_ERROR NetworkException and nothing
                // is pushed.
                callback?.accept(
                    NetworkException(
                        NetworkException.ErrorCause.PARSING_ERROR,
                        "Failed to wrap message for Signaler channel", e
                    )
                )
                return
            }

            // Calls the base implementation directly, because this class's own sendWithCallback
            // would route straight back here.
            super.sendWithCallback("send", wrappedContent, callback)
        }
    }

    override fun joinChannel(
        topic: String,
        params: Map<String, Any>,
        callback: BiConsumer<RealtimeClient?, Throwable?>?
    ) {
        val channelName = getTopic(topic) ?: return
        attachChannel(SignalerChannel(socket.channel(channelName, params), gson), callback)
    }
}
