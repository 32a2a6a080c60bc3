// Stand-in for the voice SDK's IAudioRecorderListener (part of the vendor voice engine that no
// registry serves): what AudioRecorder reports while it records.
package com.qualevik.sdk.voice;

public interface IAudioRecorderListener {

    /** The maximum duration was reached and recording stopped. Called on the main thread. */
    void onAudioStoppedOnTimeout();

    /** Recording failed. Called on the main thread. */
    void onError(Exception e);

    /** Peak amplitude of the latest block of samples (0 to 32767). */
    void onLevelChanged(short level);

    /** Seconds left before the maximum duration is reached. */
    void onRecordingTimeTick(double secondsLeft);
}
