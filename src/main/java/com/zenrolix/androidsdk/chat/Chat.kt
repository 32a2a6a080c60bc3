package com.zenrolix.androidsdk.chat

import com.zenrolix.ChatMessageEvent
import com.zenrolix.OperatorTypingStatusEvent
import com.zenrolix.RuntimeAnnotation
import com.zenrolix.androidsdk.RequestCallback
import com.google.gson.annotations.SerializedName
import java.util.function.Consumer

interface Chat {
    fun getChatTranscript(callback: RequestCallback<Array<ChatMessage>>)

    /**
     * Each convenience overload builds a SendMessagePayload with a new random message id and hands
     * it to the abstract overload below.
     */
    fun sendMessage(message: String, callback: RequestCallback<VisitorMessage>) {
        sendMessage(SendMessagePayload(message), callback)
    }
    /**
     * With no text, the payload content becomes the selected option text of a
     * SingleChoiceAttachment, or "option" for any other attachment.
     */
    fun sendMessage(attachment: MessageAttachment, callback: RequestCallback<VisitorMessage>) {
        sendMessage(SendMessagePayload(attachment), callback)
    }
    /**
     * Blank text with a null attachment throws IllegalStateException while the payload is built,
     * before any callback is reached.
     */
    fun sendMessage(message: String, attachment: MessageAttachment?, callback: RequestCallback<VisitorMessage>) {
        sendMessage(SendMessagePayload(message, attachment), callback)
    }
    fun sendMessage(payload: SendMessagePayload, callback: RequestCallback<VisitorMessage>)

    fun sendMessagePreview(content: String)

    /**
     * Send a card_response.
     * @param messageId unique identifier of a previous card message
     * @param optionId unique identifier of the selected option
     * @param text the text of the selected option
     * @param callback callback response as a CardResponse object or exception upon failure
     */
    fun sendResponse(
        messageId: String,
        optionId: String,
        text: String,
        callback: RequestCallback<CardResponse?>
    )

    fun <T> on(event: ChatEvent<T>, listener: Consumer<T>)

    fun <T> off(event: ChatEvent<T>)

    fun <T> off(event: ChatEvent<T>, listener: Consumer<T>)

    interface ChatEvent<T> {
        val name: String

        val type: Class<*>
    }

    object Events {
        @JvmField
        val MESSAGE: ChatMessageEvent = ChatMessageEvent()
        @JvmField
        val OPERATOR_TYPING_STATUS: OperatorTypingStatusEvent = OperatorTypingStatusEvent()
    }

    /** Sender types  */
    enum class Participant {
        /**
         * The SerializedName values are the sender strings these constants map to in JSON.
         */
        @SerializedName("visitor")
        VISITOR,

        @SerializedName("operator")
        OPERATOR,

        @SerializedName("system")
        SYSTEM,

        @RuntimeAnnotation
        UNKNOWN
    }
}
