/*
 * Converts WebRTC ICE candidates to and from a form Gson serializes, with the SDP text stored
 * under the key "candidate".
 */
package com.zenrolix;

import com.google.gson.annotations.SerializedName;

import org.webrtc.IceCandidate;

public class IceCandidateDto extends JsonConvertibleEvent {

    @SerializedName("candidate")
    private String sdp;

    @SerializedName("sdpMLineIndex")
    private Integer sdpMLineIndex;

    @SerializedName("sdpMid")
    private String sdpMid;

    /**
     * Argument order matches the IceCandidate constructor: mid, line index, then SDP.
     */
    IceCandidateDto(String sdpMid, Integer sdpMLineIndex, String sdp) {
        this.sdp = sdp;
        this.sdpMLineIndex = sdpMLineIndex;
        this.sdpMid = sdpMid;
    }

    public IceCandidate toIceCandidate() {
        // sdpMLineIndex is unboxed here, so a DTO parsed without that key throws.
        return new IceCandidate(sdpMid, sdpMLineIndex, sdp);
    }

    public static IceCandidateDto fromIceCandidate(IceCandidate iceCandidate) {
        return new IceCandidateDto(
                iceCandidate.sdpMid,
                iceCandidate.sdpMLineIndex,
                iceCandidate.sdp
        );
    }


}
