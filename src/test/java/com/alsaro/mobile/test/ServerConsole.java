package com.alsaro.mobile.test;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/**
 * Keeps a copy of what the stand-in bank prints on its console ("[bank] ..." lines: the calls it
 * answered, error-log and analytics receipts), so a test can check what the server received.
 * Start it before AppDriver.start().
 */
public final class ServerConsole {
    private static final ByteArrayOutputStream COPY = new ByteArrayOutputStream();
    private static boolean started;

    private ServerConsole() {
    }

    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                synchronized (COPY) {
                    COPY.write(b);
                }
            }

            @Override
            public void write(byte[] b, int off, int len) {
                out.write(b, off, len);
                synchronized (COPY) {
                    COPY.write(b, off, len);
                }
            }
        }, true));
    }

    /** Everything printed since start(). */
    public static String text() {
        synchronized (COPY) {
            return new String(COPY.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** True when a line printed since start() contains every one of the parts. */
    public static boolean printed(String... parts) {
        for (String line : text().split("\n")) {
            boolean all = true;
            for (String part : parts) {
                all &= line.contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }
}
