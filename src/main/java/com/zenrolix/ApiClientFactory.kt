package com.zenrolix

import com.zenrolix.androidsdk.chat.Chat
import com.zenrolix.androidsdk.internal.parsing.ChatParticipantCustomParser
import com.zenrolix.androidsdk.internal.parsing.CreateVisitorRequestParser
import com.zenrolix.androidsdk.internal.parsing.JSONObjectParser
import com.zenrolix.androidsdk.internal.parsing.MessageAttachmentCustomParser
import com.zenrolix.androidsdk.internal.parsing.QueueCustomParser
import com.zenrolix.androidsdk.internal.parsing.VisitorInfoSerializer
import com.zenrolix.androidsdk.queuing.Queue
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit clients of the SDK's hosts. They share one OkHttp client, whose
 * authenticator handles expired visitor tokens, and one Gson with the SDK's own parsers.
 */
class ApiClientFactory(authenticator: VisitorAuthenticator) {

    private val httpClient: OkHttpClient = OkHttpClient.Builder()
        .authenticator(authenticator)
        .build()

    private fun create(baseUrl: String): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(httpClient)
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()

    /** REST API host. */
    fun createMainApi(urlProvider: BaseUrlProvider): Retrofit = create(urlProvider.baseUrl)

    /** Client logger host. */
    fun createLoggerApi(urlProvider: BaseUrlProvider): Retrofit = create(urlProvider.loggerUrl)

    /** Omnibrowse host. */
    fun createOmnibrowseApi(urlProvider: BaseUrlProvider): Retrofit = create(urlProvider.omnibrowseUrl)

    companion object {
        private val gson: Gson = GsonBuilder()
            .registerTypeAdapter(Chat.Participant::class.java, ChatParticipantCustomParser())
            .registerTypeAdapter(MessageAttachmentImpl::class.java, MessageAttachmentCustomParser())
            .registerTypeAdapter(Queue::class.java, QueueCustomParser())
            .registerTypeAdapter(AuthRequest::class.java, CreateVisitorRequestParser())
            .registerTypeAdapter(VisitorInfoUpdateRequestImpl::class.java, VisitorInfoSerializer())
            .registerTypeAdapter(JSONObject::class.java, JSONObjectParser())
            .create()

        fun <T> fromJson(json: String, type: Class<T>): T = gson.fromJson(json, type)

        fun <T> fromJson(json: JSONObject, type: Class<T>): T = fromJson(json.toString(), type)

        fun <T> fromJsonString(json: String, type: Class<T>): T = fromJson(json, type)
    }
}
