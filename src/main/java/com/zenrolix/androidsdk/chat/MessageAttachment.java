package com.zenrolix.androidsdk.chat;

import com.zenrolix.RuntimeAnnotation;

import json.JsonName;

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
        @JsonName("files")
        FILES,
        /**
         * The JsonName strings are the received type values. Renaming a constant is harmless only
         * while its JsonName stays unchanged.
         */
        @JsonName("single_choice")
        SINGLE_CHOICE,
        @JsonName("single_choice_response")
        SINGLE_CHOICE_RESPONSE,
        /**
         * UNKNOWN has no JsonName, so no received type string names it. It carries
         * RuntimeAnnotation instead.
         */
        @RuntimeAnnotation
        UNKNOWN
    }
}
