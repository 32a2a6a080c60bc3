package com.zenrolix

/**
 * Why live observation streaming is paused; each reason is published as its own StreamingState.
 */
enum class StreamingPauseReason(internal val streamingState: StreamingState) {
    SENSITIVE_INFO(StreamingState.PAUSED_SENSITIVE_INFO),
    SCREEN_SHARING(StreamingState.PAUSED_SCREEN_SHARING),
    APP_MINIMIZE(StreamingState.PAUSED_APP_MINIMIZE)
}
