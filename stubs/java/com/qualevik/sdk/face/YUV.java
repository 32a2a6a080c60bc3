// Stand-in for the face SDK's YUV frame (part of the vendor face engine that no registry serves): an
// NV21 image with its size and capture time, converted to and from bitmaps and JPEG for real.
package com.qualevik.sdk.face;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class YUV {

    private final byte[] data;
    private final int width;
    private final int height;
    private final long timestamp;

    /**
     * @param data NV21 bytes: the luma plane, then V/U pairs at half resolution.
     */
    public YUV(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.timestamp = System.currentTimeMillis();
    }

    public YUV(Bitmap bitmap) {
        this.width = bitmap.getWidth() & ~1;
        this.height = bitmap.getHeight() & ~1;
        this.timestamp = System.currentTimeMillis();
        int[] argb = new int[width * height];
        if (width > 0 && height > 0) {
            bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        }
        data = new byte[width * height * 3 / 2];
        int chroma = width * height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = argb[y * width + x];
                int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                data[y * width + x] = (byte) clamp(Math.round(0.299f * r + 0.587f * g + 0.114f * b));
                if ((y & 1) == 0 && (x & 1) == 0) {
                    int i = chroma + (y / 2) * width + x;
                    data[i] = (byte) clamp(Math.round(0.5f * r - 0.4187f * g - 0.0813f * b + 128));
                    data[i + 1] = (byte) clamp(Math.round(-0.1687f * r - 0.3313f * g + 0.5f * b + 128));
                }
            }
        }
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }

    public boolean isEmpty() {
        return data == null || width <= 0 || height <= 0 || data.length < width * height;
    }

    public byte[] getData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * The same frame turned half a turn.
     */
    public YUV rotate180() {
        byte[] out = new byte[data.length];
        int luma = width * height;
        for (int i = 0; i < luma; i++) {
            out[i] = data[luma - 1 - i];
        }
        // V/U pairs keep their order while the pairs are reversed.
        int pairs = Math.min(data.length - luma, luma / 2) / 2;
        for (int p = 0; p < pairs; p++) {
            int from = luma + 2 * (pairs - 1 - p);
            out[luma + 2 * p] = data[from];
            out[luma + 2 * p + 1] = data[from + 1];
        }
        return new YUV(out, width, height);
    }

    /**
     * The frame as JPEG at the given quality (0-100), or null for an empty frame.
     */
    public byte[] compress(int quality) {
        if (isEmpty()) {
            return null;
        }
        boolean hasChroma = data.length >= width * height * 3 / 2;
        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int l = data[y * width + x] & 0xff;
                int v = 128, u = 128;
                if (hasChroma) {
                    int i = width * height + (y / 2) * width + (x & ~1);
                    v = data[i] & 0xff;
                    u = data[i + 1] & 0xff;
                }
                int r = clamp(Math.round(l + 1.402f * (v - 128)));
                int g = clamp(Math.round(l - 0.344f * (u - 128) - 0.714f * (v - 128)));
                int b = clamp(Math.round(l + 1.772f * (u - 128)));
                argb[y * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        bitmap.recycle();
        return out.toByteArray();
    }
}
