/*
 * Builds a message attachment from JSON by reading its "type" member as an enum and then reading
 * only the members that this type uses. Single choice, files and single choice response each get
 * their own class. A missing, unrecognised or unhandled type is logged and becomes an UNKNOWN
 * attachment.
 */
package com.zenrolix.androidsdk.internal.parsing;

import com.zenrolix.AttachmentFileImpl;
import com.zenrolix.FilesAttachmentImpl;
import com.zenrolix.Logger2;
import com.zenrolix.MessageAttachmentImpl;
import com.zenrolix.SingleChoiceAttachmentImpl;
import com.zenrolix.SingleChoiceOptionImpl;
import com.zenrolix.androidsdk.chat.MessageAttachment;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class MessageAttachmentCustomParser implements JsonDeserializer<MessageAttachmentImpl> {
    @Override
    public MessageAttachmentImpl deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonFieldReader reader = new JsonFieldReader(context, json);

        // Resolves through EnumCustomParser, so matching ignores case and an unmatched text yields
        // the enum's fallback or null.
        MessageAttachment.Type fileAttachmentsType = (MessageAttachment.Type) reader.lookupKey(MessageAttachment.Type.class, "type")
                .getValue();

        if (fileAttachmentsType != null) {
            switch (fileAttachmentsType) {
                case SINGLE_CHOICE:
                    // Options stay null when the member is absent; lookup or conversion errors
                    // propagate as RuntimeException.
                    SingleChoiceOptionImpl[] options = (SingleChoiceOptionImpl[]) reader.lookupKey(SingleChoiceOptionImpl[].class, "options")
                            .getValue();
                    String imageUrl = (String) reader.lookupString("image_url").getValue();
                    return new SingleChoiceAttachmentImpl(options, imageUrl);
                case FILES:
                    AttachmentFileImpl[] files = (AttachmentFileImpl[]) reader.lookupKey(AttachmentFileImpl[].class, "files").getValue();
                    return new FilesAttachmentImpl(files);
                case SINGLE_CHOICE_RESPONSE:
                    String selectedOption = (String) reader.lookupString("selected_option").getValue();
                    // A response keeps only the chosen option, passed as the first argument.
                    return new SingleChoiceAttachmentImpl(selectedOption, "");
            }
        }

        // Reached for a null type and for any type the switch does not return from.
        Logger2.log(MessageAttachmentCustomParser.class.getSimpleName(), "Unknown file attachments type: '" + fileAttachmentsType + "'");
        return new MessageAttachmentImpl(MessageAttachment.Type.UNKNOWN);
    }
}
