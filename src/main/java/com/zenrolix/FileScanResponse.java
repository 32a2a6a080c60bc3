/*
 * Immutable Gson model of a file scan reply, reading the file id from "file_id" and its scan
 * outcome from "result".
 */
package com.zenrolix;

import com.zenrolix.androidsdk.engagement.EngagementFile;
import com.google.gson.annotations.SerializedName;

public class FileScanResponse {
    @SerializedName("file_id")
    public final String fileId;
    @SerializedName("result")
    public final EngagementFile.ScanResult scanResult;

    public FileScanResponse(String fileId, EngagementFile.ScanResult scanResult) {
        this.fileId = fileId;
        this.scanResult = scanResult;
    }
}
