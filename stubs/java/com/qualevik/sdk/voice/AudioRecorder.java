// Stand-in for the voice SDK's AudioRecorder (part of the vendor voice engine that no registry
// serves): records 16 kHz mono 16-bit PCM from the platform microphone (android.media.AudioRecord),
// reports level and time left while it records, stops itself at the maximum duration, and gives the
// recording as a WAV file.
package com.qualevik.sdk.voice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;

public class AudioRecorder {

    private static final int SAMPLE_RATE = 16000;

    private final IAudioRecorderListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ByteArrayOutputStream pcm = new ByteArrayOutputStream();
    private volatile boolean recording = false;
    private int maxDurationSeconds = 0;
    private Thread thread;

    public AudioRecorder(IAudioRecorderListener listener) {
        this.listener = listener;
    }

    /**
     * @param seconds Recording stops by itself after this long; 0 for no limit.
     */
    public void setMaxDuration(int seconds) {
        maxDurationSeconds = seconds;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Starts a new recording; the previous one is discarded.
     */
    public synchronized void start() {
        if (recording) {
            return;
        }
        synchronized (pcm) {
            pcm.reset();
        }
        int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        int bufferSize = Math.max(minBuffer, SAMPLE_RATE / 5 * 2);
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IllegalStateException("Microphone could not be opened");
            }
            record.startRecording();
        } catch (Exception e) {
            release(record);
            mainHandler.post(() -> listener.onError(e));
            return;
        }
        recording = true;
        final AudioRecord started = record;
        thread = new Thread(() -> capture(started, bufferSize), "audio-recorder");
        thread.start();
    }

    /**
     * Runs on the recording thread until stop, a read error or the maximum duration, then
     * releases the microphone.
     */
    private void capture(AudioRecord record, int bufferSize) {
        byte[] buffer = new byte[bufferSize];
        long samples = 0;
        long maxSamples = (long) maxDurationSeconds * SAMPLE_RATE;
        try {
            while (recording) {
                int read = record.read(buffer, 0, buffer.length);
                if (read < 0) {
                    final Exception error = new IllegalStateException("Microphone read failed: " + read);
                    recording = false;
                    mainHandler.post(() -> listener.onError(error));
                    break;
                }
                if (read == 0) {
                    Thread.sleep(10);
                    continue;
                }
                synchronized (pcm) {
                    pcm.write(buffer, 0, read);
                }
                int peak = 0;
                for (int i = 0; i + 1 < read; i += 2) {
                    int sample = (short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8));
                    peak = Math.max(peak, Math.abs(sample));
                }
                listener.onLevelChanged((short) Math.min(peak, Short.MAX_VALUE));
                samples += read / 2;
                if (maxSamples > 0) {
                    listener.onRecordingTimeTick(Math.max(0, (maxSamples - samples) / (double) SAMPLE_RATE));
                    if (samples >= maxSamples) {
                        recording = false;
                        mainHandler.post(listener::onAudioStoppedOnTimeout);
                        break;
                    }
                }
            }
        } catch (InterruptedException e) {
            recording = false;
        } finally {
            release(record);
        }
    }

    /**
     * Stops recording and keeps what was recorded.
     */
    public void stop() {
        recording = false;
        Thread t;
        synchronized (this) {
            t = thread;
            thread = null;
        }
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static void release(AudioRecord record) {
        if (record != null) {
            try {
                if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    record.stop();
                }
            } catch (IllegalStateException e) {
                // Already stopped.
            }
            record.release();
        }
    }

    /**
     * The last recording as a WAV file (RIFF, PCM 16-bit mono, 16 kHz).
     */
    public byte[] getWavData() {
        byte[] data;
        synchronized (pcm) {
            data = pcm.toByteArray();
        }
        ByteArrayOutputStream wav = new ByteArrayOutputStream(44 + data.length);
        writeAscii(wav, "RIFF");
        writeInt(wav, 36 + data.length);
        writeAscii(wav, "WAVE");
        writeAscii(wav, "fmt ");
        writeInt(wav, 16);
        writeShort(wav, 1);
        writeShort(wav, 1);
        writeInt(wav, SAMPLE_RATE);
        writeInt(wav, SAMPLE_RATE * 2);
        writeShort(wav, 2);
        writeShort(wav, 16);
        writeAscii(wav, "data");
        writeInt(wav, data.length);
        wav.write(data, 0, data.length);
        return wav.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        for (int i = 0; i < s.length(); i++) {
            out.write(s.charAt(i));
        }
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v);
        out.write(v >> 8);
        out.write(v >> 16);
        out.write(v >> 24);
    }

    private static void writeShort(ByteArrayOutputStream out, int v) {
        out.write(v);
        out.write(v >> 8);
    }
}
