/*
 * Immutable value for a chat attachment, with fields that Gson maps to snake_case JSON names. One
 * constructor takes every field. The other wraps an engagement file and keeps only its id, so size
 * is -1, content type, name and URL are null, and deleted is false.
 */
package com.zenrolix;

import com.zenrolix.androidsdk.chat.AttachmentFile;
import com.zenrolix.androidsdk.engagement.EngagementFile;

import com.google.gson.annotations.SerializedName;

/**
 * Represents a file that has been attached
 * to a chat message.
 */
public class AttachmentFileImpl implements AttachmentFile {

    @SerializedName("id")
    private final String id;
    @SerializedName("size")
    private final long size;
    @SerializedName("content_type")
    private final String contentType;
    @SerializedName("deleted")
    private final boolean deleted;
    @SerializedName("name")
    private final String name;
    @SerializedName("url")
    private final String url;

    public AttachmentFileImpl(String id, long size, String contentType, boolean isDeleted, String name,
                              String url) {
        this.id = id;
        this.size = size;
        this.contentType = contentType;
        this.deleted = isDeleted;
        this.name = name;
        this.url = url;
    }

    /**
     * Rejects null explicitly with a message, rather than failing later inside getId.
     */
    public AttachmentFileImpl(EngagementFile engagementFile) {
        if (engagementFile == null) {
            throw new NullPointerException("Engagement file can't be null");
        }
        this.id = engagementFile.getId();
        // Set to -1 because nothing but the id is read from the engagement file.
        this.size = -1;
        this.contentType = null;
        this.deleted = false;
        this.name = null;
        this.url = null;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public long getSize() {
        return size;
    }

    @Override
    public boolean isDeleted() {
        return deleted;
    }

    /**
     * Prints every field, with deleted labelled as isDeleted and null strings shown as null inside
     * the quotes.
     */
    @Override
    public String toString() {
        return "AttachmentFile{" +
                "id='" + id + '\'' +
                ", size=" + size +
                ", contentType='" + contentType + '\'' +
                ", isDeleted=" + deleted +
                ", name='" + name + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
