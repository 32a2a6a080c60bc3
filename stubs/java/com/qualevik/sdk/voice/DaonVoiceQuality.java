// Stand-in for the voice SDK's DaonVoiceQuality (a vendor engine that no registry serves). It checks a
// WAV recording for real: format and sample rate, length, how much of it is speech, speech level,
// clipping and background noise, all measured from the samples. It has no speech recogniser, so the
// spoken words are not compared with the phrase; its phrase list is its own (one English phrase).
package com.qualevik.sdk.voice;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DaonVoiceQuality {

    public static final int ERROR_FORMAT = 1;
    public static final int ERROR_SAMPLE_RATE = 2;
    public static final int ERROR_TOO_SHORT = 3;
    public static final int ERROR_NOT_ENOUGH_SPEECH = 4;
    public static final int ERROR_TOO_QUIET = 5;
    public static final int ERROR_CLIPPED = 6;
    public static final int ERROR_NOISY = 7;

    private static final double MIN_DURATION_S = 1.0;
    private static final double MIN_SPEECH_S = 0.8;
    private static final double MIN_SPEECH_LEVEL_DB = -40;
    private static final double MAX_CLIPPED = 0.01;
    private static final double MIN_SNR_DB = 10;
    private static final double FRAME_S = 0.02;

    private static final Map<String, String> PHRASES = new HashMap<>();

    static {
        PHRASES.put("EnUs/P101", "Verify my identity with the sound of my voice");
    }

    private String language = "EnUs";
    private String phraseId;
    private int frequency = 0;
    private boolean quality = true;
    private boolean textValidation = false;
    private boolean closed = false;

    /**
     * @param configuration Path of a settings file; empty for the built-in settings (the only ones
     *                      this stand-in has).
     * @param phrases Extra phrase texts keyed "language/id", or null.
     */
    public DaonVoiceQuality(Context context, String configuration, Map<String, String> phrases) {
        if (configuration != null && !configuration.isEmpty()) {
            throw new IllegalArgumentException("Settings files are not supported: " + configuration);
        }
        if (phrases != null) {
            synchronized (PHRASES) {
                PHRASES.putAll(phrases);
            }
        }
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPhraseId(String phraseId) {
        this.phraseId = phraseId;
    }

    /**
     * The sample rate, in Hz, that recordings must have; 0 accepts any.
     */
    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setQuality(boolean quality) {
        this.quality = quality;
    }

    /**
     * Whether the words should match the phrase. Kept, but not checked: there is no recogniser.
     */
    public void setTextValidation(boolean textValidation) {
        this.textValidation = textValidation;
    }

    public String getPhraseText() {
        String text;
        synchronized (PHRASES) {
            text = PHRASES.get(language + "/" + phraseId);
        }
        if (text == null) {
            throw new IllegalStateException("No phrase " + phraseId + " in " + language);
        }
        return text;
    }

    public void close() {
        closed = true;
    }

    /**
     * Measures the WAV recording and reports to the callback before returning.
     */
    public void validateAudioQuality(byte[] wav, DaonVoiceQualityCallback callback) {
        if (closed) {
            throw new IllegalStateException("DaonVoiceQuality is closed");
        }
        HashMap<String, Double> results = new HashMap<>();
        Wav audio = Wav.parse(wav);
        if (audio == null) {
            callback.qualityComplete(results, ERROR_FORMAT, "The recording is not 16-bit PCM WAV audio.");
            return;
        }
        short[] s = audio.samples;
        double duration = (double) s.length / audio.sampleRate;
        results.put("sample.rate", (double) audio.sampleRate);
        results.put("duration", duration);

        // Per 20 ms frame: level in dB of full scale; the quietest tenth gives the noise floor, and
        // frames 10 dB or more above it count as speech.
        int frame = Math.max(1, (int) Math.round(audio.sampleRate * FRAME_S));
        List<Double> levels = new ArrayList<>();
        long clipped = 0;
        int peak = 0;
        for (int start = 0; start < s.length; start += frame) {
            int end = Math.min(s.length, start + frame);
            double energy = 0;
            for (int i = start; i < end; i++) {
                int a = Math.abs((int) s[i]);
                peak = Math.max(peak, a);
                if (a >= 32700) {
                    clipped++;
                }
                energy += (double) s[i] * s[i];
            }
            levels.add(decibels(Math.sqrt(energy / (end - start))));
        }
        List<Double> sorted = new ArrayList<>(levels);
        Collections.sort(sorted);
        double noise = sorted.isEmpty() ? -120 : sorted.get(sorted.size() / 10);
        int speechFrames = 0;
        double speechEnergy = 0;
        for (double level : levels) {
            if (level >= noise + 10) {
                speechFrames++;
                speechEnergy += Math.pow(10, level / 10);
            }
        }
        double speechLevel = speechFrames == 0 ? -120 : 10 * Math.log10(speechEnergy / speechFrames);
        double speech = speechFrames * (double) frame / audio.sampleRate;
        double clippedShare = s.length == 0 ? 0 : (double) clipped / s.length;
        double snr = speechFrames == 0 ? 0 : speechLevel - noise;
        results.put("speech.duration", speech);
        results.put("speech.level", speechLevel);
        results.put("noise.level", noise);
        results.put("peak", decibels(peak));
        results.put("clipping", clippedShare);
        results.put("snr", snr);

        if (!quality) {
            callback.qualityComplete(results, 0, "");
        } else if (frequency > 0 && audio.sampleRate != frequency) {
            callback.qualityComplete(results, ERROR_SAMPLE_RATE, "The recording is at " + audio.sampleRate + " Hz; " + frequency + " Hz is needed.");
        } else if (duration < MIN_DURATION_S) {
            callback.qualityComplete(results, ERROR_TOO_SHORT, "The recording is too short. Please say the whole phrase.");
        } else if (speech < MIN_SPEECH_S) {
            callback.qualityComplete(results, ERROR_NOT_ENOUGH_SPEECH, "Not enough speech was heard. Please say the whole phrase.");
        } else if (speechLevel < MIN_SPEECH_LEVEL_DB) {
            callback.qualityComplete(results, ERROR_TOO_QUIET, "Your voice was too quiet. Please speak up.");
        } else if (clippedShare > MAX_CLIPPED) {
            callback.qualityComplete(results, ERROR_CLIPPED, "Your voice was too loud. Please hold the phone further away.");
        } else if (snr < MIN_SNR_DB) {
            callback.qualityComplete(results, ERROR_NOISY, "There is too much background noise. Please find a quieter place.");
        } else {
            callback.qualityComplete(results, 0, "");
        }
    }

    private static double decibels(double amplitude) {
        return amplitude <= 0 ? -120 : 20 * Math.log10(amplitude / 32768.0);
    }

    /**
     * The samples of a RIFF WAV file holding 16-bit PCM (the first channel when it has more).
     */
    private static final class Wav {
        final int sampleRate;
        final short[] samples;

        private Wav(int sampleRate, short[] samples) {
            this.sampleRate = sampleRate;
            this.samples = samples;
        }

        static Wav parse(byte[] b) {
            if (b == null || b.length < 12 || !tag(b, 0, "RIFF") || !tag(b, 8, "WAVE")) {
                return null;
            }
            int format = 0, channels = 0, rate = 0, bits = 0;
            int pos = 12;
            while (pos + 8 <= b.length) {
                int size = le32(b, pos + 4);
                int body = pos + 8;
                if (size < 0) {
                    return null;
                }
                if (tag(b, pos, "fmt ") && body + 16 <= b.length) {
                    format = le16(b, body);
                    channels = le16(b, body + 2);
                    rate = le32(b, body + 4);
                    bits = le16(b, body + 14);
                } else if (tag(b, pos, "data")) {
                    if (format != 1 || bits != 16 || channels < 1 || rate <= 0) {
                        return null;
                    }
                    int end = (int) Math.min((long) b.length, (long) body + size);
                    int count = (end - body) / (2 * channels);
                    short[] samples = new short[count];
                    for (int i = 0; i < count; i++) {
                        samples[i] = (short) le16(b, body + i * 2 * channels);
                    }
                    return new Wav(rate, samples);
                }
                pos = body + size + (size & 1);
            }
            return null;
        }

        private static boolean tag(byte[] b, int at, String tag) {
            for (int i = 0; i < 4; i++) {
                if (b[at + i] != tag.charAt(i)) {
                    return false;
                }
            }
            return true;
        }

        private static int le16(byte[] b, int at) {
            return (b[at] & 0xff) | ((b[at + 1] & 0xff) << 8);
        }

        private static int le32(byte[] b, int at) {
            return (b[at] & 0xff) | ((b[at + 1] & 0xff) << 8) | ((b[at + 2] & 0xff) << 16) | ((b[at + 3] & 0xff) << 24);
        }
    }
}
