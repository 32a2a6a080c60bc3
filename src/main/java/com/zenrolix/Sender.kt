package com.zenrolix

import com.zenrolix.androidsdk.chat.Chat
import l3.c_2

data class Sender(
    @c_2("type")
    val type: Chat.Participant = Chat.Participant.UNKNOWN,
    @c_2("href")
    val href: String? = null,
    @c_2("id")
    val id: String? = null,
    @c_2("name")
    val name: String? = null,
    @c_2("picture")
    val picture: SenderPicture? = null
) {
    /**
     * Overrides the data-class default, so output carries the SenderInternal label.
     */
    override fun toString(): String =
        "SenderInternal(type=$type, href=$href, id=$id, name=$name, picture=$picture)"
}
