/*
 * Base attachment model holding an attachment type, serialized by Gson under "type"; subclasses
 * such as the files attachment fix the type in their constructors.
 */
package com.zenrolix;

import com.zenrolix.androidsdk.chat.MessageAttachment;
import com.google.gson.annotations.SerializedName;

public class MessageAttachmentImpl implements MessageAttachment {

    @SerializedName("type") private final Type type;

    public MessageAttachmentImpl(Type type) {
        this.type = type;
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public String toString() {
        return "MessageAttachment{" +
                "type=" + type +
                '}';
    }
}
