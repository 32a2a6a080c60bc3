/*
 * Immutable Gson model holding the single "file_url" field of a response, exposed through its
 * getter.
 */
package com.zenrolix;

import com.google.gson.annotations.SerializedName;

public class FileUrlResponse {
    @SerializedName("file_url")
    private final String fileUrl;

    public FileUrlResponse(final String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
