/*
 * Message attachment of type FILES that wraps an array of attachment files read from "files"; the
 * constructor fixes the type through the parent class.
 */
package com.zenrolix;

import com.zenrolix.androidsdk.chat.AttachmentFile;
import com.zenrolix.androidsdk.chat.FilesAttachment;
import com.zenrolix.androidsdk.chat.MessageAttachment;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class FilesAttachmentImpl extends MessageAttachmentImpl implements FilesAttachment {

    @SerializedName("files") private final AttachmentFileImpl[] files;

    public FilesAttachmentImpl(AttachmentFileImpl[] files) {
        super(MessageAttachment.Type.FILES);
        this.files = files;
    }

    @Override
    public AttachmentFile[] getFiles() {
        // Returns the stored array itself, so callers share it with this object.
        return files;
    }

    @Override
    public String toString() {
        return "FilesAttachment{" +
                "files=" + Arrays.toString(files) +
                "\'" + "type=" + this.getType() + "\'" +
                "} ";
    }
}
