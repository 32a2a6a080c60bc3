package com.zenrolix.androidsdk.chat;

import com.zenrolix.RuntimeAnnotation;

import com.google.gson.annotations.SerializedName;

/**
 * A common interface for the attachments of Operator- and VisitorChangedMessage.
 */
public interface MessageAttachment {

    /**
     * @return The MessageAttachment type.
     */
    Type getType();

    /**
     * The possible types of a MessageAttachment.
     */
    enum Type {
        /**
         * JSON types of the received data, used to deserialize the corresponding JSONs.
         *
         * FILES - FilesAttachment.
         * SINGLE_CHOICE - SingleChoiceAttachment.
         * SINGLE_CHOICE_RESPONSE - SingleChoiceOption.
         *
         * @see FilesAttachment
         * @see SingleChoiceAttachment
         * @see SingleChoiceOption
         */
        @SerializedName("files")
        FILES,
        /**
         * The SerializedName strings are the received type values. Renaming a constant is harmless only
         * while its SerializedName stays unchanged.
         */
        @SerializedName("single_choice")
        SINGLE_CHOICE,
        @SerializedName("single_choice_response")
        SINGLE_CHOICE_RESPONSE,
        /**
         * UNKNOWN has no SerializedName, so no received type string names it. It carries
         * RuntimeAnnotation instead.
         */
        @RuntimeAnnotation
        UNKNOWN
    }
}
