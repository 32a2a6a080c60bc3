// Stand-in for the voice SDK's DaonVoiceQualityCallback (part of the vendor voice engine that no
// registry serves): receives the outcome of DaonVoiceQuality.validateAudioQuality.
package com.qualevik.sdk.voice;

import java.util.HashMap;

public interface DaonVoiceQualityCallback {

    /**
     * @param results The measures taken, by name.
     * @param errorCode 0 when the audio passed, otherwise the first check it failed.
     * @param errorMessage Why it failed, or "" when it passed.
     */
    void qualityComplete(HashMap<String, Double> results, int errorCode, String errorMessage);
}
