/*
 * Holds a communication request event as Gson maps it from JSON: a numeric id plus optional media
 * offer and media request parts. The nested offer keeps video and audio as strings and counts a
 * kind as offered when its value is non-null. The nested request keeps them as nullable Booleans
 * and reads a missing video flag as false.
 */
package com.zenrolix;

import com.google.gson.annotations.SerializedName;

public class CommunicationRequest extends JsonConvertibleEvent {


    @SerializedName("id")
    private Double id;

    @SerializedName("offer")
    private CommunicationRequestMediaOffer offer;

    @SerializedName("request")
    private CommunicationRequestMediaRequest request;


    /**
     * Leaves offer and request null, so callers of getOffer and getRequest must handle null.
     */
    public CommunicationRequest(Double id) {
        this.id = id;
    }

    public CommunicationRequest(Double id, CommunicationRequestMediaOffer offer, CommunicationRequestMediaRequest request) {
        this.id = id;
        this.offer = offer;
        this.request = request;
    }

    public Double getId() {
        return id;
    }

    public CommunicationRequestMediaOffer getOffer() {
        return offer;
    }

    public CommunicationRequestMediaRequest getRequest() {
        return request;
    }

    @Override
    public String toString() {
        // Prints offer and request through their own toString, or as null when absent.
        return "CommunicationRequestMessage{" + "id=" + id + ", " + offer + ", " + request + '}';
    }

    public static class CommunicationRequestMediaOffer {

        @SerializedName("video")
        private String video;

        @SerializedName("audio")
        private String audio;

        public CommunicationRequestMediaOffer(String video, String audio) {
            this.video = video;
            this.audio = audio;
        }

        /**
         * Any non-null video value counts as offered, whatever its content.
         */
        public boolean hasVideo() {
            return this.video != null;
        }

        /**
         * Any non-null audio value counts as offered, including an empty string.
         */
        public boolean hasAudio() {
            return this.audio != null;
        }

        @Override
        public String toString() {
            return "CommunicationRequestMediaOffer{" + "video='" + video + '\'' + ", audio='" + audio + '\'' + '}';
        }
    }

    public static class CommunicationRequestMediaRequest {

        @SerializedName("video")
        private Boolean video;

        @SerializedName("audio")
        private Boolean audio;

        public CommunicationRequestMediaRequest(Boolean video, Boolean audio) {
            this.video = video;
            this.audio = audio;
        }

        /**
         * A null flag, as when the JSON lacks the video key, yields false instead of throwing
         * NullPointerException on unboxing.
         */
        public boolean isVideoRequested() {
            return video != null ? video : false;
        }

        @Override
        public String toString() {
            return "CommunicationRequestMediaRequest{" + "video=" + video + ", audio=" + audio + '}';
        }
    }

}
