/*
 * Enrols voice sign-in from the selector's voice page and then signs in with one spoken phrase,
 * all against a synthetic microphone. Speaker produces real-time 16 kHz 16-bit PCM from its own
 * sample counter, so each recorder it serves hears a pause followed by voiced syllables. The test
 * installs a source provider that gives each AudioRecord its own Speaker. speak taps Record, keeps
 * settling the app for three wall-clock seconds while audio flows, and taps Stop.
 */
package com.alsaro.mobile.authentication;

import static com.alsaro.mobile.authentication.AlternativeSignInTest.until;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import com.alsaro.mobile.obtaccounts.FragAccountsLanding;
import com.alsaro.mobile.start.HostApp;
import com.alsaro.mobile.test.AppDriver;
import com.alsaro.mobile.test.ServerConsole;

import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class VoiceSignInTest {

    /** A speaker in a quiet room, in real time: 16 kHz 16-bit PCM, voiced syllables after a short pause. */
    static final class Speaker implements ShadowAudioRecord.AudioRecordSource {
        /**
         * A running sample count that serves as this speaker's clock. It carries across reads, so
         * the sound continues from one buffer into the next.
         */
        private long sample;
        private final Random noise = new Random(7);

        @Override
        public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
            // size is in bytes and each sample takes two, so n is the number of samples.
            int n = size / 2;
            try {
                // Sleeping for the buffer's duration keeps the audio in real time; for example,
                // 3200 bytes are 1600 samples, which is 100 ms.
                Thread.sleep(n * 1000L / 16000);
            } catch (InterruptedException e) {
                // If interrupted, the read returns 0 bytes and produces no samples.
                return 0;
            }
            for (int i = 0; i < n; i++, sample++) {
                double t = sample / 16000.0;
                // Background noise with standard deviation 30.
                double v = noise.nextGaussian() * 30;
                // Voicing runs from 0.3 s to 2.6 s, after a 0.3 s silence.
                if (t > 0.3 && t < 2.6) {
                    // (t - 0.3) * 4 % 1 sweeps 0..1 four times a second, so each syllable is a
                    // 0.25 s half-sine envelope. At t = 0.425 the envelope peaks at 1.
                    double syllable = Math.max(0, Math.sin(Math.PI * ((t - 0.3) * 4 % 1)));
                    // A 140 Hz tone with harmonics at 280 and 420 Hz at half and quarter weight,
                    // so the amplitude stays at most 6000 * 1.75 = 10500.
                    v += syllable * 6000 * (Math.sin(2 * Math.PI * 140 * t) + 0.5 * Math.sin(2 * Math.PI * 280 * t)
                            + 0.25 * Math.sin(2 * Math.PI * 420 * t));
                }
                // The value is clamped to the short range so the cast cannot wrap.
                short s = (short) Math.max(-32768, Math.min(32767, Math.round(v)));
                // Little-endian: low byte first, then high byte.
                data[offset + 2 * i] = (byte) s;
                data[offset + 2 * i + 1] = (byte) (s >> 8);
            }
            return n * 2;
        }
    }

    /** Record, say the phrase for three seconds, Stop. */
    private static void speak(AppDriver app) {
        // Recording runs in real time, so the app is settled for three wall-clock seconds, which
        // covers the 2.6 s utterance, before Stop.
        app.tap("Record");
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            app.settle();
        }
        app.tap("Stop");
    }

    /**
     * Job 15: alice sets up voice sign-in from the selector's voice page (password sign-in,
     * biometric agreement, three spoken samples that the quality check accepts and the server
     * enrols), then signs in by saying the phrase once.
     */
    @Test
    public void enrolsVoiceThenSignsInWithIt() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // One Speaker per recorder, so every recording starts its clock at 0 and hears the pause
        // and then the phrase. The weak keys let finished recorders be collected, and the lock
        // serialises calls from different threads.
        Map<Object, Speaker> speakers = new WeakHashMap<>();
        ShadowAudioRecord.setSourceProvider(record -> {
            synchronized (speakers) {
                return speakers.computeIfAbsent(record, r -> new Speaker());
            }
        });
        ServerConsole.start();
        try (AppDriver app = AppDriver.start()) {
            app.dismissDialogs();
            app.tap("Accounts");
            app.tap("voiceBtn");
            assertTrue(app.shows("Not enrolled"));
            app.tap("btn_fragment_daon_enroll_enroll");
            app.type("usernameCuaInput", "alice");
            app.type("passwordCuaInput", "Harbor!2024");
            app.tap("loginBtn");
            assertTrue(until(app, () -> app.shows("Say the phrase to confirm.")));
            app.tap("btn_next");
            assertTrue(until(app, () -> app.shows("checkbox_fragment_daon_eula")));
            app.tap("checkbox_fragment_daon_eula");
            app.tap("btn_fragment_daon_eula_continue");
            assertTrue(until(app, () -> app.shows("phraseTextView")));
            // Setup takes three spoken samples, each a full Record, speak, Stop cycle.
            for (int i = 0; i < 3; i++) {
                speak(app);
            }
            assertTrue(until(app, () -> app.shows("You are now enrolled for Voice!")));
            assertTrue(ServerConsole.printed("member 100234 enrolled [voice]"));
            app.tap("OK");

            app.tap("voiceBtn");
            assertTrue(app.shows("Enrolled"));
            app.tap("Verify Voice");
            assertTrue(until(app, () -> app.shows("phraseTextView")));
            speak(app);
            assertTrue(until(app, () -> app.screen() instanceof FragAccountsLanding && app.shows("Alice")));
            assertTrue(ServerConsole.printed("member 100234 signed in (Voice)"));
        }
    }
}
