package com.alsaro.mobile.authentication;

import static com.alsaro.mobile.authentication.AlternativeSignInTest.until;
import static com.alsaro.mobile.authentication.FingerprintSignInTest.dump;

import android.Manifest;

import com.alsaro.mobile.start.HostApp;
import com.alsaro.mobile.test.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class FaceVoiceTest {

    /** A speaker in a quiet room, in real time: 16 kHz 16-bit PCM, voiced syllables after a short pause. */
    static final class Speaker implements ShadowAudioRecord.AudioRecordSource {
        long sample;
        final java.util.Random noise = new java.util.Random(7);
        @Override
        public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
            int n = size / 2;
            try { Thread.sleep(n * 1000L / 16000); } catch (InterruptedException e) { return 0; }
            for (int i = 0; i < n; i++, sample++) {
                double t = sample / 16000.0;
                double v = noise.nextGaussian() * 30;
                if (t > 0.3 && t < 2.6) {
                    double syllable = Math.max(0, Math.sin(Math.PI * ((t - 0.3) * 4 % 1)));
                    v += syllable * 6000 * (Math.sin(2 * Math.PI * 140 * t) + 0.5 * Math.sin(2 * Math.PI * 280 * t) + 0.25 * Math.sin(2 * Math.PI * 420 * t));
                }
                short s = (short) Math.max(-32768, Math.min(32767, Math.round(v)));
                data[offset + 2 * i] = (byte) s;
                data[offset + 2 * i + 1] = (byte) (s >> 8);
            }
            return n * 2;
        }
    }

    static void speak(AppDriver app) {
        app.tap("primary");
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) app.settle();
        app.tap("primary");
        app.settle();
    }

    @Test
    public void voice() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        java.util.Map<Object, Speaker> speakers = new java.util.WeakHashMap<>();
        ShadowAudioRecord.setSourceProvider(record -> { synchronized (speakers) { return speakers.computeIfAbsent(record, r -> new Speaker()); } });
        try (AppDriver app = AppDriver.start()) {
            app.dismissDialogs();
            app.tap("Accounts");
            app.tap("voiceBtn");
            dump(app, "voice page");
            app.tap("btn_fragment_daon_enroll_enroll");
            app.type("usernameCuaInput", "alice");
            app.type("passwordCuaInput", "Harbor!2024");
            app.tap("loginBtn");
            until(app, () -> app.shows("btn_next"));
            dump(app, "confirm");
            app.tap("btn_next");
            until(app, () -> app.shows("checkbox_fragment_daon_eula"));
            app.tap("checkbox_fragment_daon_eula");
            app.tap("btn_fragment_daon_eula_continue");
            until(app, () -> app.shows("phraseTextView"));
            dump(app, "voice");
            for (int i = 0; i < 3; i++) {
                speak(app);
                dump(app, "after sample " + i);
                if (app.shows("Try Again")) app.tap("Try Again");
            }
            until(app, () -> app.shows("You are now enrolled for Voice!"));
            dump(app, "enrolled");
            app.tap("OK");
            app.tap("voiceBtn");
            dump(app, "voice page 2");
            app.tap("btn_fragment_daon_enroll_enroll");
            until(app, () -> app.shows("phraseTextView"));
            speak(app);
            until(app, () -> app.screen() instanceof com.alsaro.mobile.obtaccounts.FragAccountsLanding);
            dump(app, "signed in");
        }
    }
}
