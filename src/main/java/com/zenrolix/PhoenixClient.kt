/*
 * Wraps a Phoenix socket behind SocketClient and each joined topic behind RealtimeClient. The
 * client builds one Socket whose reconnect delay comes from a backoff policy. joinChannel creates
 * a PhoenixChannel, joins it, and hands it to the caller's callback only after the join reply is
 * ok. Channels turn incoming event payloads into JSONObject streams and outgoing JSONObject
 * payloads into maps for pushes, and they route each ok, error or timeout reply to an optional
 * Consumer. The callback set with setOnLeave is shared by all of a channel's subscriptions and
 * runs on each received event and each ok reply.
 */
package com.zenrolix

import com.zenrolix.androidsdk.GliaException
import com.google.gson.Gson
import java.util.Objects
import java.util.UUID
import java.util.concurrent.TimeoutException
import java.util.function.BiConsumer
import java.util.function.Consumer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.phoenixframework.Channel
import org.phoenixframework.Defaults
import org.phoenixframework.Message
import org.phoenixframework.Push
import org.phoenixframework.Socket
import io.reactivex.rxjava3.core.Observable

private fun log(tag: String, message: String, vararg args: Any?) = Logger2.log(tag, message, *args)

internal open class PhoenixClient(url: String, params: Map<String, Any>) : SocketClient {

    // One Gson instance, built on first use and handed to every channel this client creates.
    private val gsonLazy = lazy { Gson() }
    protected val gson get() = gsonLazy.value

    protected val socket: Socket =
        Socket(url, params, "2.0.0", Defaults.encode, Defaults.decode, okhttp3.OkHttpClient.Builder().build())

    init {
        // The reconnect delay in milliseconds is computed from the attempt count by
        // ExponentialBackoff.DEFAULT.
        socket.reconnectAfterMs = { tries -> ExponentialBackoff.DEFAULT.nextDelay(tries.toLong()) }
    }

    override fun setOnOpen(callback: Runnable) {
        socket.onOpen { callback.run() }
    }

    // A null callback leaves the socket's error handler unregistered. Otherwise the error is
    // logged together with its HTTP response, if there is one, and only the Throwable is passed
    // on.
    override fun setOnError(callback: Consumer<Throwable?>?) {
        callback?.let {
            socket.onError { error: Throwable, response: okhttp3.Response? ->
                log("Glia:PhoenixClient", "socket.onError", error, response)
                callback.accept(error)
            }
        }
    }

    override fun setOnClose(callback: Runnable) {
        socket.onClose { callback.run() }
    }

    override fun connect() {
        socket.connect()
    }

    override fun disconnect() {
        // Closes with the WebSocket normal-closure code 1000, then drops every registered socket
        // callback. Handlers from setOnOpen, setOnError and setOnClose must be set again before
        // this client is reused.
        socket.disconnect(1000, null, null)
        socket.removeAllCallbacks()
    }

    override fun joinChannel(
        topic: String,
        params: Map<String, Any>,
        callback: BiConsumer<RealtimeClient?, Throwable?>?
    ) {
        log("Glia:PhoenixClient", "joinChannel", topic, params, "callback")
        attachChannel(PhoenixChannel(socket.channel(topic, params), gson), callback)
    }

    protected fun attachChannel(
        channel: PhoenixChannel,
        callback: BiConsumer<RealtimeClient?, Throwable?>?
    ) {
        // Joins with a 10 s timeout. An error or timeout reply yields (null, error) and an ok
        // reply yields (channel, null). With no callback the join still happens.
        channel.push { throwable: Throwable? ->
            callback?.let {
                throwable?.let { error ->
                    it.accept(null, error)
                } ?: it.accept(channel, null)
            }
        }
    }

    open class PhoenixChannel(channel: Channel, gson: Gson) : RealtimeClient {

        private val channel: Channel

        private val gson: Gson
        private val channelId: String

        private var callback: (() -> Unit)? = null

        private fun runCallback() {
            callback?.invoke()
        }

        override fun setOnLeave(callback: () -> Unit) {
            this.callback = callback
        }

        init {
            // A random per-instance id used only by equals and hashCode, so two instances wrapping
            // the same Channel still compare unequal.
            val ref = UUID.randomUUID().toString()

            this.channel = channel
            this.gson = gson
            channelId = ref
        }

        /**
         * Each subscriber gets its own binding on the channel. Events that arrive after disposal
         * are dropped, but the setOnLeave callback still runs for them. A payload that cannot be
         * converted ends the stream with a GliaException.
         */
        override fun subscribe(eventName: String, ensurePushes: Boolean): Observable<JSONObject> {
            return Observable.create<JSONObject> { observer ->
                val subscription = channel.on(eventName) { message ->
                    runCallback()
                    if (observer.isDisposed) return@on
                    try {
                        observer.onNext(mapToJson(message.payload))
                    } catch (e: JSONException) {
                        e.message
                        observer.onError(GliaException(e.message, GliaException.Cause.INTERNAL_ERROR))
                    }
                }
                // On disposal the binding is removed. Only when ensurePushes is true does disposal
                // also leave the whole channel, with a 10 s timeout, which ends it for every other
                // subscriber as well.
                observer.setCancellable {
                    channel.off(eventName, subscription)
                    // Leave the channel unless it is already closed or leaving
                    if (ensurePushes && !channel.isClosed && !channel.isLeaving) {
                        channel.leave(10000)
                    }
                }
            }
        }

        /**
         * Disposing a subscription made here never leaves the channel.
         */
        override fun subscribe(eventName: String): Observable<JSONObject> {
            return subscribe(eventName, false)
        }

        fun push(callback: Consumer<Throwable?>) {
            attachReplyHandlers(channel.join(10000), callback)
        }

        override fun leave(callback: Consumer<Throwable?>?) {
            // Returns without invoking the callback when the channel is already closed or leaving.
            if (channel.isClosed || channel.isLeaving) return
            attachReplyHandlers(channel.leave(10000), callback)
        }

        override fun emit(eventName: String, payload: JSONObject) {
            sendWithCallback(eventName, payload, null)
        }

        open fun sendWithCallback(eventName: String, payload: JSONObject, callback: Consumer<Throwable?>?) {
            log("Glia:PhoenixClient", "channel.push", eventName, payload, "callback")
            // Round-trips the payload through JSON text into a Map. With Gson's default mapping,
            // numbers arrive as Double, so {"n":1} is pushed as n = 1.0.
            val map = gson.fromJson(
                payload.toString(),
                Map::class.java
            ) as Map<String, Any>?
            attachReplyHandlers(channel.push(eventName, map!!, 10000), callback)
        }

        override fun emit(eventName: String, payload: JSONObject, tags: JSONArray?) {
            sendWithTagsAndCallback(eventName, payload, tags, null)
        }

        open fun sendWithTagsAndCallback(eventName: String, payload: JSONObject, tags: JSONArray?, callback: Consumer<Throwable?>?) {
            // The base channel rejects tags, so emit with tags throws here. SignalerChannel
            // overrides this.
            throw UnsupportedOperationException("PhoenixClient does not support tags")
        }

        private fun attachReplyHandlers(push: Push, callback: Consumer<Throwable?>?) {
            // The setOnLeave callback runs only on an ok reply. Error replies carry the reply
            // payload text in a GliaException, and timeouts surface as TimeoutException.
            push.receive("ok") { message: Message ->
                log("Glia:PhoenixClient", "channel.push.receive", "ok", message)
                runCallback()
                if (callback != null) {
                    callback.accept(null)
                }
            }
                .receive("error") { message: Message ->
                    log("Glia:PhoenixClient", "channel.push.receive", "error", message)
                    if (callback != null) {
                        callback.accept(GliaException(message.payload.toString(), GliaException.Cause.INTERNAL_ERROR))
                    }
                }
                .receive("timeout") { message: Message ->
                    log("Glia:PhoenixClient", "channel.push.receive", "timeout", message)
                    if (callback != null) {
                        callback.accept(TimeoutException())
                    }
                }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PhoenixChannel) return false
            return channelId == other.channelId
        }

        override fun hashCode(): Int {
            return Objects.hash(channelId)
        }
    }

    companion object {
        /**
         * Recursively converts a decoded payload. Keys must be Strings, nested Maps become
         * JSONObject and Lists become JSONArray, so {a=[{b=1}]} yields a JSONObject whose a is a
         * JSONArray holding a JSONObject.
         */
        private fun mapToJson(map: Map<*, *>?): JSONObject {
            val jsonObject = JSONObject()
            for (key in map!!.keys) {
                jsonObject.put(key as String, valueToJson(map[key]))
            }
            return jsonObject
        }

        private fun listToJson(list: List<*>): JSONArray {
            val jsonArray = JSONArray()
            for (`object` in list) {
                jsonArray.put(valueToJson(`object`))
            }
            return jsonArray
        }

        private fun valueToJson(`object`: Any?): Any? {
            var value = `object`
            // Values other than Map and List pass through unchanged.
            if (`object` is Map<*, *>) {
                value = mapToJson(`object`)
            } else if (`object` is List<*>) {
                value = listToJson(`object`)
            }
            return value
        }
    }
}
