package com.zenrolix.androidsdk.chat;

/**
 * File sent from a visitor to an operator via FilesAttachment.
 */
public interface AttachmentFile {
    /**
     * Unique ID of the AttachmentFile.
     *
     * @return Id as String.
     */
    String getId();

    /**
     * Content type of the AttachmentFile.
     *
     * @return Content type as String.
     */
    String getContentType();

    /**
     * Name of the AttachmentFile.
     *
     * @return Name as String.
     */
    String getName();

    /**
     * Size of the AttachmentFile.
     *
     * @return Size in bytes.
     */
    long getSize();

    /**
     * @return True if the file was deleted.
     */
    boolean isDeleted();
}
