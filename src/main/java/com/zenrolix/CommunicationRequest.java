package com.zenrolix;

/**
 * Communication request message with a numeric id and an optional media offer and media request.
 * The one-argument constructor leaves both of those null.
 */
public class CommunicationRequest extends JsonConvertibleEvent {


    @l3.c_2("id")
    private Double id;

    @l3.c_2("offer")
    private CommunicationRequestMediaOffer offer;

    @l3.c_2("request")
    private CommunicationRequestMediaRequest request;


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
        return "CommunicationRequestMessage{" + "id=" + id + ", " + offer + ", " + request + '}';
    }

    /**
     * Offered media, held as strings.
     */
    public static class CommunicationRequestMediaOffer {

        @l3.c_2("video")
        private String video;

        @l3.c_2("audio")
        private String audio;

        public CommunicationRequestMediaOffer(String video, String audio) {
            this.video = video;
            this.audio = audio;
        }

        /**
         * Any non-null video value counts as offered, including an empty string.
         */
        public boolean hasVideo() {
            return this.video != null;
        }

        @Override
        public String toString() {
            return "CommunicationRequestMediaOffer{" + "video='" + video + '\'' + ", audio='" + audio + '\'' + '}';
        }
    }

    /**
     * Requested media, held as nullable Booleans.
     */
    public static class CommunicationRequestMediaRequest {

        @l3.c_2("video")
        private Boolean video;

        @l3.c_2("audio")
        private Boolean audio;

        public CommunicationRequestMediaRequest(Boolean video, Boolean audio) {
            this.video = video;
            this.audio = audio;
        }

        /**
         * A missing video value reads as not requested, so this never throws on null.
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
