/*
 * Pairs the event name "file-scan-result" with EngagementFile.ScanResult as its payload class, as
 * the EngagementFile.FileEvent contract asks for.
 */
package com.zenrolix;

import androidx.annotation.NonNull;

import com.zenrolix.androidsdk.engagement.EngagementFile;

public class FileScanResultEvent implements EngagementFile.FileEvent<EngagementFile.ScanResult> {
    @NonNull
    @Override
    public String getName() {
        return "file-scan-result";
    }

    @NonNull
    @Override
    public Class<EngagementFile.ScanResult> getType() {
        return EngagementFile.ScanResult.class;
    }
}
