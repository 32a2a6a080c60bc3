/*
 * Gson-mapped file reference that routes listener registration through an EventProxy.
 * connectScanEvents must run before on or off, since it creates the proxy. When a scan is
 * required, it also wires the scan-result event to the first matching response on the given
 * stream.
 */
package com.zenrolix;

import com.zenrolix.androidsdk.engagement.EngagementFile;

import java.util.function.Consumer;

import com.google.gson.annotations.SerializedName;
import io.reactivex.rxjava3.core.Observable;

/**
 * Allows a client specify events to listen, without having to worry about registering if the file needed security
 * scanning or not, as this is handled inside.
 */
public class ScannableEngagementFile implements EngagementFile {

    /**
     * Null until connectScanEvents runs; calling that method again replaces the proxy and drops
     * listeners already added.
     */
    private EventProxy eventProxy;
    @SerializedName("file_id")
    private final String fileId;
    @SerializedName("security_scanning_required")
    private final boolean securityScanRequired;

    public ScannableEngagementFile(String fileId, boolean securityScanRequired) {
        this.fileId = fileId;
        this.securityScanRequired = securityScanRequired;
    }

    @Override
    public String getId() {
        return fileId;
    }

    @Override
    public boolean isSecurityScanRequired() {
        return securityScanRequired;
    }

    @Override
    public void on(FileEvent event, Consumer handler) {
        eventProxy.addListener(event.getName(), event.getType(), handler);
    }

    public void connectScanEvents(Observable scanEventStream) {
        eventProxy = new EventProxy();
        // A file that needs no scan gets a proxy with no scan-result source.
        if (securityScanRequired) {
            eventProxy.addObservable(Events.SCAN_RESULT.getName(), scanResultStream(scanEventStream));
        }
    }

    @Override
    public void off(FileEvent event, Consumer handler) {
        eventProxy.removeListener(event.getName(), handler);
    }

    @Override
    public void off(FileEvent event) {
        eventProxy.removeAll(event.getName());
    }

    private Observable scanResultStream(Observable scanEventStream) {
        // Keeps only responses whose fileId equals this file's, takes the first and emits its
        // ScanResult once; if the stream completes with no match, the result is a
        // NoSuchElementException error.
        return scanEventStream
                .filter(event -> isForThisFile((FileScanResponse)event))
                .firstOrError()
                .map(event -> extractScanResult((FileScanResponse)event))
                .toObservable();
    }

    private boolean isForThisFile(FileScanResponse response) {
        // A null fileId in the response throws here.
        return response.fileId.equals(this.fileId);
    }

    private static ScanResult extractScanResult(FileScanResponse response) {
        return response.scanResult;
    }
}
