/*
 * Holds a message sender's type, link, id, name and picture, with each property tied to its JSON
 * key through @SerializedName.
 */
package com.zenrolix

import com.zenrolix.androidsdk.Operator
import com.zenrolix.androidsdk.chat.Chat
import com.google.gson.annotations.SerializedName

data class Sender(
    @SerializedName("type")
    val type: Chat.Participant = Chat.Participant.UNKNOWN,
    @SerializedName("href")
    val href: String? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("picture")
    val picture: Operator.Picture? = null
) {
    /**
     * The text is labelled SenderInternal rather than Sender.
     */
    override fun toString(): String =
        "SenderInternal(type=$type, href=$href, id=$id, name=$name, picture=$picture)"
}
