package com.zenrolix.androidsdk.engagement;

import com.zenrolix.FileScanResultEvent;
import com.zenrolix.RuntimeAnnotation;

import java.util.function.Consumer;

import com.google.gson.annotations.SerializedName;

/**
 * File sent from a visitor to an operator via FilesAttachment.
 */
public interface EngagementFile {

    /**
     * Unique ID of the file.
     *
     * @return Id as String.
     */
    String getId();

    /**
     * Whether the file needs a security scan.
     *
     * @return True if file security scan is required.
     */
    boolean isSecurityScanRequired();

    /**
     * New engagement file event.
     *
     * @param <T> Type of the event payload.
     */
    interface FileEvent<T> {
        /**
         * @return File event name.
         */
        String getName();

        /**
         * @return Type of the event.
         */
        Class getType();
    }

    /**
     * Event listener.
     *
     * @param event    Event to listen.
     * @param listener Callback that returns with event callback type.
     * @param <T>      Type of event that was add via first parameter.
     */
    <T> void on(FileEvent<T> event, Consumer<T> listener);

    /**
     * Event detacher.
     *
     * @param event    Detached event name.
     * @param listener Detached listener.
     * @param <T>      Type of event that was add via first parameter.
     */
    <T> void off(FileEvent<T> event, Consumer<T> listener);

    /**
     * Event detacher.
     *
     * @param event    Detached event name.
     * @param <T>      Type of event that was add via first parameter.
     */
    <T> void off(FileEvent<T> event);

    /**
     * Status of the file scan result.
     */
    enum ScanResult {
        /**
         * Scan is completed and no threats were found.
         */
        @SerializedName("clean")
        CLEAN,

        /**
         * Scan finished and file is infected.
         */
        @SerializedName("infected")
        INFECTED,

        /**
         * UNKNOWN has no SerializedName, so no received scan string names it. It is neither CLEAN nor
         * INFECTED, so code that waits for a finished scan must not assume one of those two.
         */
        @RuntimeAnnotation
        UNKNOWN
    }

    /**
     * File events.
     */
    final class Events {
        /**
         * Private so Events is never instantiated. SCAN_RESULT is a single shared constant, passed
         * to on and off to select the scan result event for this file.
         */
        private Events() {
        }

        /**
         * File scan result event.
         */
        public static final FileScanResultEvent SCAN_RESULT =
                new FileScanResultEvent();
    }
}
