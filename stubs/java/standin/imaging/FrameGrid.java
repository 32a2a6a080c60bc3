// Stand-in support for the face and blink engine stand-ins (com.qualevik.face.quality, visidon.Lib):
// reads an NV21 camera frame, turned upright by one of the SDK's rotation codes, into a coarse grid of
// luma and chroma samples, and finds skin-coloured regions in it. Everything here is computed from
// the pixels; there is no face model.
package standin.imaging;

public final class FrameGrid {

    /**
     * A connected skin-coloured region, in grid cells (inclusive bounds).
     */
    public static final class Region {
        public final int left;
        public final int top;
        public final int right;
        public final int bottom;
        public final int area;

        Region(int left, int top, int right, int bottom, int area) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.area = area;
        }

        public int width() {
            return right - left + 1;
        }

        public int height() {
            return bottom - top + 1;
        }
    }

    /** Upright size of the grid, in cells. */
    public final int width;
    public final int height;
    /** Full-resolution pixels per cell side. */
    public final int step;
    /** Upright size of the full-resolution frame. */
    public final int fullWidth;
    public final int fullHeight;
    public final int[] luma;

    private final int[] cb;
    private final int[] cr;
    private final byte[] nv21;
    private final int physicalWidth;
    private final int physicalHeight;
    private final int rotation;

    /** The largest and second-largest skin regions (largest is null when there is none). */
    private Region largest;
    private int secondArea;
    private boolean skinFound;

    /**
     * @param nv21 The frame as the camera delivers it: a luma plane, then interleaved V/U at half
     *             resolution.
     * @param physicalWidth Width of the frame as stored.
     * @param physicalHeight Height of the frame as stored.
     * @param rotation 0 as stored, 2 turned 90 degrees clockwise, 3 turned 180, 1 turned 270.
     * @param maxSide Longest side of the grid, in cells.
     */
    public FrameGrid(byte[] nv21, int physicalWidth, int physicalHeight, int rotation, int maxSide) {
        this.nv21 = nv21;
        this.physicalWidth = physicalWidth;
        this.physicalHeight = physicalHeight;
        this.rotation = rotation;
        boolean swapped = rotation == 1 || rotation == 2;
        fullWidth = swapped ? physicalHeight : physicalWidth;
        fullHeight = swapped ? physicalWidth : physicalHeight;
        step = Math.max(1, (Math.max(fullWidth, fullHeight) + maxSide - 1) / maxSide);
        width = fullWidth / step;
        height = fullHeight / step;
        luma = new int[width * height];
        cb = new int[width * height];
        cr = new int[width * height];
        boolean hasChroma = nv21.length >= physicalWidth * physicalHeight * 3 / 2;
        int chromaBase = physicalWidth * physicalHeight;
        for (int gy = 0; gy < height; gy++) {
            for (int gx = 0; gx < width; gx++) {
                int x = gx * step + step / 2;
                int y = gy * step + step / 2;
                int px = physicalX(x, y);
                int py = physicalY(x, y);
                int i = gy * width + gx;
                luma[i] = nv21[py * physicalWidth + px] & 0xff;
                if (hasChroma) {
                    int c = chromaBase + (py / 2) * physicalWidth + (px & ~1);
                    cr[i] = nv21[c] & 0xff;
                    cb[i] = nv21[c + 1] & 0xff;
                } else {
                    cr[i] = 128;
                    cb[i] = 128;
                }
            }
        }
    }

    /**
     * True when the frame holds a whole luma plane of the given size.
     */
    public static boolean fits(byte[] nv21, int physicalWidth, int physicalHeight) {
        return nv21 != null && physicalWidth > 0 && physicalHeight > 0 && nv21.length >= physicalWidth * physicalHeight;
    }

    private int physicalX(int x, int y) {
        switch (rotation) {
            case 2: return y;
            case 1: return physicalWidth - 1 - y;
            case 3: return physicalWidth - 1 - x;
            default: return x;
        }
    }

    private int physicalY(int x, int y) {
        switch (rotation) {
            case 2: return physicalHeight - 1 - x;
            case 1: return x;
            case 3: return physicalHeight - 1 - y;
            default: return y;
        }
    }

    /**
     * Luma at a full-resolution upright position.
     */
    public int lumaAt(int x, int y) {
        return nv21[physicalY(x, y) * physicalWidth + physicalX(x, y)] & 0xff;
    }

    public int lumaCell(int gx, int gy) {
        return luma[gy * width + gx];
    }

    /**
     * Skin tone in YCbCr: moderate brightness with blue and red differences in the range that
     * human skin of any tone falls in.
     */
    private boolean isSkin(int i) {
        return luma[i] > 30 && luma[i] < 250 && cb[i] >= 77 && cb[i] <= 127 && cr[i] >= 133 && cr[i] <= 173;
    }

    private void findSkin() {
        if (skinFound) {
            return;
        }
        skinFound = true;
        int n = width * height;
        boolean[] seen = new boolean[n];
        int[] queue = new int[n];
        int bestArea = 0;
        for (int start = 0; start < n; start++) {
            if (seen[start] || !isSkin(start)) {
                continue;
            }
            int head = 0;
            int tail = 0;
            queue[tail++] = start;
            seen[start] = true;
            int left = width, top = height, right = -1, bottom = -1;
            while (head < tail) {
                int i = queue[head++];
                int x = i % width;
                int y = i / width;
                left = Math.min(left, x);
                right = Math.max(right, x);
                top = Math.min(top, y);
                bottom = Math.max(bottom, y);
                if (x > 0 && !seen[i - 1] && isSkin(i - 1)) { seen[i - 1] = true; queue[tail++] = i - 1; }
                if (x < width - 1 && !seen[i + 1] && isSkin(i + 1)) { seen[i + 1] = true; queue[tail++] = i + 1; }
                if (y > 0 && !seen[i - width] && isSkin(i - width)) { seen[i - width] = true; queue[tail++] = i - width; }
                if (y < height - 1 && !seen[i + width] && isSkin(i + width)) { seen[i + width] = true; queue[tail++] = i + width; }
            }
            if (tail > bestArea) {
                secondArea = bestArea;
                bestArea = tail;
                largest = new Region(left, top, right, bottom, tail);
            } else if (tail > secondArea) {
                secondArea = tail;
            }
        }
    }

    /**
     * The largest skin-coloured region, or null when the frame has none.
     */
    public Region largestSkinRegion() {
        findSkin();
        return largest;
    }

    /**
     * Area in cells of the second-largest skin-coloured region (0 when there is none).
     */
    public int secondSkinArea() {
        findSkin();
        return secondArea;
    }

    /**
     * Mean luma of the cells in [left, right] x [top, bottom], clipped to the grid.
     */
    public double mean(int left, int top, int right, int bottom) {
        long sum = 0;
        int count = 0;
        for (int y = Math.max(0, top); y <= Math.min(height - 1, bottom); y++) {
            for (int x = Math.max(0, left); x <= Math.min(width - 1, right); x++) {
                sum += luma[y * width + x];
                count++;
            }
        }
        return count == 0 ? 0 : (double) sum / count;
    }

    /**
     * Standard deviation of luma of the cells in [left, right] x [top, bottom], clipped to the grid.
     */
    public double deviation(int left, int top, int right, int bottom) {
        double mean = mean(left, top, right, bottom);
        double sum = 0;
        int count = 0;
        for (int y = Math.max(0, top); y <= Math.min(height - 1, bottom); y++) {
            for (int x = Math.max(0, left); x <= Math.min(width - 1, right); x++) {
                double d = luma[y * width + x] - mean;
                sum += d * d;
                count++;
            }
        }
        return count == 0 ? 0 : Math.sqrt(sum / count);
    }
}
