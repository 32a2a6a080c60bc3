package com.alsaro.mobile.authentication;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.Random;

/**
 * Camera frames of a face for the tests, drawn here: an upright portrait of a face (skin, eyes with
 * whites, brows, mouth) on a dark background, turned as a front camera mounted at 270 degrees
 * delivers it, in NV21.
 */
final class FaceFrames {
    private FaceFrames() {
    }

    /**
     * @param width Frame width as the camera stores it (the upright height).
     * @param height Frame height as stored (the upright width).
     * @param dx How far the face is moved right in the upright picture, in pixels.
     * @param dy How far the face is moved down in the upright picture, in pixels.
     */
    static byte[] frame(int width, int height, int dx, int dy) {
        int uw = height, uh = width;
        BufferedImage img = new BufferedImage(uw, uh, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(40, 60, 90));
        g.fillRect(0, 0, uw, uh);
        int cx = uw / 2 + dx, cy = uh / 2 + dy;
        int rx = uw * 27 / 100, ry = uh * 27 / 100;
        g.setColor(new Color(225, 175, 145));
        g.fillOval(cx - rx, cy - ry, 2 * rx, 2 * ry);
        int eyeY = cy - ry * 25 / 100, eyeDx = rx * 45 / 100;
        for (int side = -1; side <= 1; side += 2) {
            int ex = cx + side * eyeDx;
            g.setColor(new Color(120, 80, 60));
            g.fillRect(ex - rx / 5, eyeY - ry / 5, 2 * rx / 5, ry / 25 + 2);
            g.setColor(new Color(245, 245, 245));
            g.fillOval(ex - rx / 5, eyeY - ry / 14, 2 * rx / 5, ry / 7);
            g.setColor(new Color(30, 20, 20));
            g.fillOval(ex - rx / 14, eyeY - rx / 14, rx / 7, rx / 7);
        }
        g.setColor(new Color(150, 60, 60));
        g.fillRect(cx - rx / 3, cy + ry * 45 / 100, 2 * rx / 3, ry / 18 + 2);
        g.dispose();

        Random noise = new Random(11);
        byte[] nv21 = new byte[width * height * 3 / 2];
        for (int py = 0; py < height; py++) {
            for (int px = 0; px < width; px++) {
                // A front camera at 270 degrees: the upright picture turned a quarter clockwise.
                int c = img.getRGB(py, uh - 1 - px);
                int r = (c >> 16) & 0xff, gr = (c >> 8) & 0xff, b = c & 0xff;
                int y = (int) Math.round(0.299 * r + 0.587 * gr + 0.114 * b + noise.nextGaussian() * 4);
                nv21[py * width + px] = (byte) Math.max(0, Math.min(255, y));
                if ((py & 1) == 0 && (px & 1) == 0) {
                    int i = width * height + (py / 2) * width + px;
                    nv21[i] = (byte) Math.max(0, Math.min(255, Math.round(0.5 * r - 0.4187 * gr - 0.0813 * b + 128)));
                    nv21[i + 1] = (byte) Math.max(0, Math.min(255, Math.round(-0.1687 * r - 0.3313 * gr + 0.5 * b + 128)));
                }
            }
        }
        return nv21;
    }
}
