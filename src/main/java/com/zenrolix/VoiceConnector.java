/*
 * Starts a Twilio Voice call by posting Voice.connect to the main looper, so it runs on the main
 * thread whichever thread calls connectOnMainThread.
 */
package com.zenrolix;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.twilio.voice.Call;
import com.twilio.voice.ConnectOptions;
import com.twilio.voice.Voice;

class VoiceConnector {
    private static void connectVoice(Context context, ConnectOptions connectOptions, Call.Listener voiceCallListener) {
        Voice.connect(context, connectOptions, voiceCallListener);
    }

    void connectOnMainThread(final Context context, final ConnectOptions connectOptions, final Call.Listener voiceCallListener) {
        Handler mainThreadHandler = new Handler(Looper.getMainLooper());
        // Posting returns at once and the connect runs later, so it may not have started by the
        // time this method returns.
        mainThreadHandler.post(() -> connectVoice(context, connectOptions, voiceCallListener));
    }
}
