package com.zenrolix;

import l3.c_2;

import org.webrtc.IceCandidate;

/**
 * Carries one ICE candidate in the JSON shape used for signaling.
 */
public class IceCandidateDto extends JsonConvertibleEvent {

    @c_2("candidate")
    private String sdp;

    @c_2("sdpMLineIndex")
    private Integer sdpMLineIndex;

    @c_2("sdpMid")
    private String sdpMid;

    IceCandidateDto(String sdpMid, Integer sdpMLineIndex, String sdp) {
        this.sdp = sdp;
        this.sdpMLineIndex = sdpMLineIndex;
        this.sdpMid = sdpMid;
    }

    /**
     * The argument order is sdpMid, line index, then sdp, matching IceCandidate's constructor.
     */
    public IceCandidate toIceCandidate() {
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
