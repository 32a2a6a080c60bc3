/*
 * Builds a chat files attachment from engagement files by wrapping each one in an
 * AttachmentFileImpl and packing the array into a FilesAttachmentImpl.
 */
package com.zenrolix.androidsdk.chat;

import com.zenrolix.AttachmentFileImpl;
import com.zenrolix.FilesAttachmentImpl;
import com.zenrolix.androidsdk.engagement.EngagementFile;

import java.util.Arrays;

/**
 * A container for AttachmentFile objects.
 */
public interface FilesAttachment extends MessageAttachment {
    /**
     * @return The AttachmentFile sent by an Operator or Visitor.
     */
    AttachmentFile[] getFiles();

    /**
     * Array generator for toArray, so the stream yields AttachmentFileImpl[] rather than Object[].
     */
    private static AttachmentFileImpl[] createFileArray(int size) { return new AttachmentFileImpl[size]; }

    static FilesAttachment from(EngagementFile[] engagementFiles) {
        // A null array returns null rather than an empty attachment; an empty array gives an
        // attachment with no files.
        if (engagementFiles == null) return null;
        AttachmentFileImpl[] files =
                Arrays.stream(engagementFiles)
                        .map(AttachmentFileImpl::new)
                        .toArray(FilesAttachment::createFileArray);

        return new FilesAttachmentImpl(files);
    }
}
