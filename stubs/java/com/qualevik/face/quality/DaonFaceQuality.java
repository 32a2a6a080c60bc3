// Stand-in for the face quality engine DaonFaceQuality (a vendor native library that no registry
// serves). Every result is computed from the frame's pixels: the face is the largest skin-coloured
// region, the eyes the darkest spots in the upper band of it, eyes open from white showing beside them,
// exposure from mean luma, sharpness from the mean Laplacian, lighting from the balance of the two face
// halves, grayscale density from the luma range in use. No face model: it is a heuristic, not the
// vendor's detector.
package com.qualevik.face.quality;

import android.content.res.AssetManager;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.lang.reflect.Method;

import javax.xml.parsers.DocumentBuilderFactory;

import standin.imaging.FrameGrid;

public class DaonFaceQuality {

    private static final int GRID_SIDE = 160;

    private float thresholdFaceConfidence = 0.4f;
    private float thresholdOnlyOneFaceConfidence = 0.5f;
    private float thresholdEyesFoundConfidence = 0.3f;
    private float thresholdEyesOpenConfidence = 0.5f;
    private float thresholdUniformLightingConfidence = 0.7f;
    private float thresholdFrontalPoseConfidence = 0.5f;
    private float thresholdGlobalFaceQualityScore = 0.5f;
    /** Smallest face width accepted, as a fraction of the upright frame width. */
    private float minFaceDetectionSize = 0.15f;
    private int thresholdInterEyesDistance = 40;
    private int thresholdRollAngleInDegrees = 15;
    private int thresholdSharpness = 3;
    private int thresholdExposure = 40;
    private int thresholdGrayscaleDensity = 60;

    private boolean closed = false;
    /** Face box of the previous frame, for continuity when tracking. */
    private int[] previousBox;

    private float faceFoundConfidence;
    private float onlyOneFaceConfidence;
    private float faceContinuityConfidence;
    private boolean faceContinuityPass;
    private float frontalPoseConfidence;
    private float eyesFoundConfidence;
    private float eyesOpenConfidence;
    private int interEyesDistance;
    private int poseAngleRoll;
    private float uniformLightingConfidence;
    private int sharpness;
    private int exposure;
    private int grayscaleDensity;
    private float globalFaceQualityScore;
    private int leftEyeX, leftEyeY, rightEyeX, rightEyeY;
    private int faceLeft, faceTop, faceRight, faceBottom;

    /**
     * @param assetManager Where the engine would read its models; this stand-in has none.
     */
    public DaonFaceQuality(AssetManager assetManager) {
    }

    /**
     * Reads thresholds from an XML file. Each element named after a threshold setter without "set"
     * (e.g. &lt;ThresholdSharpness&gt;12&lt;/ThresholdSharpness&gt;) sets it; other elements are ignored.
     */
    public void loadConfigXML(String filename) throws DaonFaceQualityException {
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(filename)).getDocumentElement();
            NodeList nodes = root.getElementsByTagName("*");
            for (int i = 0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                String value = node.getTextContent() == null ? "" : node.getTextContent().trim();
                for (Method m : DaonFaceQuality.class.getMethods()) {
                    if (m.getName().equalsIgnoreCase("set" + node.getNodeName()) && m.getParameterTypes().length == 1) {
                        if (m.getParameterTypes()[0] == float.class) {
                            m.invoke(this, Float.parseFloat(value));
                        } else if (m.getParameterTypes()[0] == int.class) {
                            m.invoke(this, Integer.parseInt(value));
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new DaonFaceQualityException(DaonFaceQualityException.ERR_CONFIG, "Cannot read " + filename + ": " + e.getMessage());
        }
    }

    /**
     * @param data NV21 frame as stored by the camera.
     * @param width Upright width (the stored height when rotation is 1 or 2).
     * @param height Upright height (the stored width when rotation is 1 or 2).
     * @param rotation 0 none, 2 turn 90 degrees clockwise, 3 turn 180, 1 turn 270 to make it upright.
     * @param stride Row stride of the stored frame; 0 for its width.
     * @param tracking Whether the face is followed from the previous frame.
     */
    public void ProcessFrame(byte[] data, int width, int height, int rotation, int stride, boolean tracking) throws DaonFaceQualityException {
        if (closed) {
            throw new DaonFaceQualityException(DaonFaceQualityException.ERR_WRONG_USAGE, "DaonFaceQuality is closed");
        }
        if (rotation < 0 || rotation > 3) {
            throw new DaonFaceQualityException(DaonFaceQualityException.ERR_IMAGE_ORIENTATION, "Rotation code " + rotation);
        }
        boolean swapped = rotation == 1 || rotation == 2;
        int storedWidth = swapped ? height : width;
        int storedHeight = swapped ? width : height;
        if (stride != 0 && stride != storedWidth) {
            throw new DaonFaceQualityException(DaonFaceQualityException.ERR_IMAGE_SIZE, "Row stride " + stride + " is not the frame width");
        }
        if (!FrameGrid.fits(data, storedWidth, storedHeight)) {
            throw new DaonFaceQualityException(DaonFaceQualityException.ERR_IMAGE_SIZE, "Frame does not hold " + storedWidth + "x" + storedHeight + " pixels");
        }

        FrameGrid grid = new FrameGrid(data, storedWidth, storedHeight, rotation, GRID_SIDE);
        FrameGrid.Region skin = grid.largestSkinRegion();
        int step = grid.step;

        // Face box in cells: the skin region, cut to a head's proportions so a visible neck is left out.
        boolean face = false;
        faceFoundConfidence = 0f;
        onlyOneFaceConfidence = 0f;
        int left = grid.width / 4, top = grid.height / 4, right = grid.width * 3 / 4, bottom = grid.height * 3 / 4;
        if (skin != null && skin.area >= 20) {
            int bw = skin.width();
            int bh = Math.min(skin.height(), Math.round(bw * 1.35f));
            float fill = (float) skin.area / (skin.width() * skin.height());
            float size = Math.min(1f, (bw * step) / (minFaceDetectionSize * grid.fullWidth));
            float aspect = (float) skin.height() / bw;
            float shape = (aspect >= 0.9f && aspect <= 2.2f) ? 1f : 0.5f;
            faceFoundConfidence = Math.min(1f, fill * 1.25f) * size * shape;
            onlyOneFaceConfidence = 1f - (float) grid.secondSkinArea() / skin.area;
            face = faceFoundConfidence >= thresholdFaceConfidence;
            if (face) {
                left = skin.left;
                top = skin.top;
                right = skin.right;
                bottom = skin.top + bh - 1;
            }
        }
        int fw = right - left + 1;
        int fh = bottom - top + 1;

        // Image measures over the face, or over the middle of the frame when there is none.
        double mean = grid.mean(left, top, right, bottom);
        exposure = (int) Math.round(100 - 100 * Math.abs(mean - 128) / 128);
        double leftMean = grid.mean(left, top, left + fw / 2 - 1, bottom);
        double rightMean = grid.mean(left + fw / 2, top, right, bottom);
        double brighter = Math.max(leftMean, rightMean);
        uniformLightingConfidence = brighter <= 0 ? 0f : (float) (Math.min(leftMean, rightMean) / brighter);
        grayscaleDensity = lumaRange(grid, left, top, right, bottom);
        sharpness = meanLaplacian(grid, left * step, top * step, (right + 1) * step - 1, (bottom + 1) * step - 1);

        eyesFoundConfidence = 0f;
        eyesOpenConfidence = 0f;
        frontalPoseConfidence = 0f;
        interEyesDistance = 0;
        poseAngleRoll = 0;
        leftEyeX = leftEyeY = rightEyeX = rightEyeY = -1;
        if (face) {
            int bandTop = top + Math.round(fh * 0.2f);
            int bandBottom = top + Math.round(fh * 0.5f);
            int centre = left + fw / 2;
            int[] le = darkest(grid, left + Math.round(fw * 0.1f), bandTop, centre - 1, bandBottom);
            int[] re = darkest(grid, centre, bandTop, right - Math.round(fw * 0.1f), bandBottom);
            double leftBand = grid.mean(left, bandTop, centre - 1, bandBottom);
            double rightBand = grid.mean(centre, bandTop, right, bandBottom);
            float lc = leftBand <= 0 ? 0f : (float) ((leftBand - le[2]) / leftBand);
            float rc = rightBand <= 0 ? 0f : (float) ((rightBand - re[2]) / rightBand);
            eyesFoundConfidence = clamp(Math.min(lc, rc) / 0.4f);
            if (Math.abs(le[1] - re[1]) > fh * 0.15f) {
                eyesFoundConfidence *= 0.5f;
            }
            // An open eye shows white beside its dark centre: the brightest cells around each eye
            // stand above the face's mean; a closed lid (or a brow) does not.
            int r = Math.max(1, Math.round(fw * 0.07f));
            double openness = Math.min(percentile(grid, le[0] - r, le[1] - r, le[0] + r, le[1] + r, 0.9),
                    percentile(grid, re[0] - r, re[1] - r, re[0] + r, re[1] + r, 0.9));
            // Skin is most of the face box, so its upper quartile stands for the skin's brightness.
            double skinLevel = percentile(grid, left, top, right, bottom, 0.75);
            eyesOpenConfidence = skinLevel <= 0 ? 0f : clamp((float) ((openness - skinLevel) / skinLevel / 0.15));
            leftEyeX = le[0] * step + step / 2;
            leftEyeY = le[1] * step + step / 2;
            rightEyeX = re[0] * step + step / 2;
            rightEyeY = re[1] * step + step / 2;
            interEyesDistance = (int) Math.round(Math.hypot(rightEyeX - leftEyeX, rightEyeY - leftEyeY));
            poseAngleRoll = (int) Math.round(Math.toDegrees(Math.atan2(rightEyeY - leftEyeY, rightEyeX - leftEyeX)));
            float middle = (le[0] + re[0]) / 2f;
            frontalPoseConfidence = clamp(1f - 4f * Math.abs(middle - (left + fw / 2f)) / fw);
        }

        if (face) {
            faceLeft = left * step;
            faceTop = top * step;
            faceRight = (right + 1) * step - 1;
            faceBottom = (bottom + 1) * step - 1;
        } else {
            faceLeft = faceTop = faceRight = faceBottom = 0;
        }

        // Continuity: overlap of this face box with the previous one.
        int[] box = face ? new int[] {faceLeft, faceTop, faceRight, faceBottom} : null;
        if (tracking && previousBox != null && box != null) {
            faceContinuityConfidence = overlap(previousBox, box);
            faceContinuityPass = faceContinuityConfidence >= 0.3f;
        } else {
            faceContinuityConfidence = face ? faceFoundConfidence : 0f;
            faceContinuityPass = face;
        }
        previousBox = box;

        if (face) {
            float[] parts = {
                    faceFoundConfidence, onlyOneFaceConfidence, eyesFoundConfidence, eyesOpenConfidence,
                    uniformLightingConfidence, frontalPoseConfidence, exposure / 100f,
                    clamp(sharpness / (2f * thresholdSharpness)), clamp(grayscaleDensity / (2f * thresholdGrayscaleDensity))
            };
            float sum = 0f;
            for (float p : parts) {
                sum += p;
            }
            globalFaceQualityScore = sum / parts.length;
        } else {
            globalFaceQualityScore = 0f;
        }
    }

    /** Column, row and 3x3 mean luma of the darkest spot in the given cells. */
    private static int[] darkest(FrameGrid grid, int left, int top, int right, int bottom) {
        int[] best = {Math.max(0, left), Math.max(0, top), 255};
        for (int y = Math.max(1, top); y <= Math.min(grid.height - 2, bottom); y++) {
            for (int x = Math.max(1, left); x <= Math.min(grid.width - 2, right); x++) {
                int sum = 0;
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dx = -1; dx <= 1; dx++) {
                        sum += grid.lumaCell(x + dx, y + dy);
                    }
                }
                if (sum / 9 < best[2]) {
                    best[0] = x;
                    best[1] = y;
                    best[2] = sum / 9;
                }
            }
        }
        return best;
    }

    /** The given percentile (0-1) of luma in the given cells. */
    private static int percentile(FrameGrid grid, int left, int top, int right, int bottom, double fraction) {
        int[] histogram = new int[256];
        int count = 0;
        for (int y = Math.max(0, top); y <= Math.min(grid.height - 1, bottom); y++) {
            for (int x = Math.max(0, left); x <= Math.min(grid.width - 1, right); x++) {
                histogram[grid.lumaCell(x, y)]++;
                count++;
            }
        }
        int seen = 0;
        for (int level = 0; level < 256; level++) {
            seen += histogram[level];
            if (seen >= count * fraction) {
                return level;
            }
        }
        return 0;
    }

    /** Gray levels between the 2nd and 98th percentile of luma in the given cells. */
    private static int lumaRange(FrameGrid grid, int left, int top, int right, int bottom) {
        int[] histogram = new int[256];
        int count = 0;
        for (int y = Math.max(0, top); y <= Math.min(grid.height - 1, bottom); y++) {
            for (int x = Math.max(0, left); x <= Math.min(grid.width - 1, right); x++) {
                histogram[grid.lumaCell(x, y)]++;
                count++;
            }
        }
        if (count == 0) {
            return 0;
        }
        int low = -1, high = -1, seen = 0;
        for (int level = 0; level < 256; level++) {
            seen += histogram[level];
            if (low < 0 && seen > count * 0.02) {
                low = level;
            }
            if (high < 0 && seen >= count * 0.98) {
                high = level;
            }
        }
        return Math.max(0, high - low);
    }

    /** Mean absolute Laplacian of full-resolution luma over the given upright pixels. */
    private static int meanLaplacian(FrameGrid grid, int left, int top, int right, int bottom) {
        left = Math.max(1, left);
        top = Math.max(1, top);
        right = Math.min(grid.fullWidth - 2, right);
        bottom = Math.min(grid.fullHeight - 2, bottom);
        int stride = Math.max(1, Math.max(right - left, bottom - top) / 200);
        long sum = 0;
        int count = 0;
        for (int y = top; y <= bottom; y += stride) {
            for (int x = left; x <= right; x += stride) {
                int c = grid.lumaAt(x, y);
                sum += Math.abs(4 * c - grid.lumaAt(x - 1, y) - grid.lumaAt(x + 1, y) - grid.lumaAt(x, y - 1) - grid.lumaAt(x, y + 1));
                count++;
            }
        }
        return count == 0 ? 0 : (int) Math.round((double) sum / count);
    }

    /** Intersection over union of two boxes given as left, top, right, bottom. */
    private static float overlap(int[] a, int[] b) {
        long iw = Math.min(a[2], b[2]) - Math.max(a[0], b[0]) + 1L;
        long ih = Math.min(a[3], b[3]) - Math.max(a[1], b[1]) + 1L;
        if (iw <= 0 || ih <= 0) {
            return 0f;
        }
        long inter = iw * ih;
        long union = (long) (a[2] - a[0] + 1) * (a[3] - a[1] + 1) + (long) (b[2] - b[0] + 1) * (b[3] - b[1] + 1) - inter;
        return (float) inter / union;
    }

    private static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }

    public void close() {
        closed = true;
        previousBox = null;
    }

    public boolean isFaceFoundPass() { return faceFoundConfidence >= thresholdFaceConfidence; }
    public boolean isOnlyOneFacePass() { return isFaceFoundPass() && onlyOneFaceConfidence >= thresholdOnlyOneFaceConfidence; }
    public boolean isFaceContinuityPass() { return faceContinuityPass; }
    public boolean isFrontalPosePass() { return frontalPoseConfidence >= thresholdFrontalPoseConfidence; }
    public boolean isEyesFoundPass() { return isFaceFoundPass() && eyesFoundConfidence >= thresholdEyesFoundConfidence; }
    public boolean isEyesOpenPass() { return eyesOpenConfidence >= thresholdEyesOpenConfidence; }
    public boolean isInterEyesDistancePass() { return interEyesDistance >= thresholdInterEyesDistance; }
    public boolean isPoseAngleRollPass() { return Math.abs(poseAngleRoll) <= thresholdRollAngleInDegrees; }
    public boolean isUniformLightingPass() { return uniformLightingConfidence >= thresholdUniformLightingConfidence; }
    public boolean isSharpnessPass() { return sharpness >= thresholdSharpness; }
    public boolean isExposurePass() { return exposure >= thresholdExposure; }
    public boolean isGrayscaleDensityPass() { return grayscaleDensity >= thresholdGrayscaleDensity; }
    public boolean isGlobalFaceQualityPass() { return globalFaceQualityScore >= thresholdGlobalFaceQualityScore; }

    public float getFaceFoundConfidence() { return faceFoundConfidence; }
    public float getOnlyOneFaceConfidence() { return onlyOneFaceConfidence; }
    public float getFaceContinuityConfidence() { return faceContinuityConfidence; }
    public float getFrontalPoseConfidence() { return frontalPoseConfidence; }
    public float getEyesFoundConfidence() { return eyesFoundConfidence; }
    public float getEyesOpenConfidence() { return eyesOpenConfidence; }
    public int getInterEyesDistance() { return interEyesDistance; }
    public int getPoseAngleRoll() { return poseAngleRoll; }
    public float getUniformLightingConfidence() { return uniformLightingConfidence; }
    public int getSharpness() { return sharpness; }
    public int getExposure() { return exposure; }
    public int getGrayscaleDensity() { return grayscaleDensity; }
    public float getGlobalFaceQualityScore() { return globalFaceQualityScore; }

    public int getLeftEyePositionX() { return leftEyeX; }
    public int getLeftEyePositionY() { return leftEyeY; }
    public int getRightEyePositionX() { return rightEyeX; }
    public int getRightEyePositionY() { return rightEyeY; }
    public int getFaceBoxUpperLeftCornerX() { return faceLeft; }
    public int getFaceBoxUpperLeftCornerY() { return faceTop; }
    public int getFaceBoxLowerRightCornerX() { return faceRight; }
    public int getFaceBoxLowerRightCornerY() { return faceBottom; }

    public void setThresholdFaceConfidence(float value) { thresholdFaceConfidence = value; }
    public void setThresholdOnlyOneFaceConfidence(float value) { thresholdOnlyOneFaceConfidence = value; }
    public void setThresholdEyesFoundConfidence(float value) { thresholdEyesFoundConfidence = value; }
    public void setThresholdEyesOpenConfidence(float value) { thresholdEyesOpenConfidence = value; }
    public void setThresholdUniformLightingConfidence(float value) { thresholdUniformLightingConfidence = value; }
    public void setThresholdFrontalPoseConfidence(float value) { thresholdFrontalPoseConfidence = value; }
    public void setThresholdGlobalFaceQualityScore(float value) { thresholdGlobalFaceQualityScore = value; }
    public void setMinFaceDetectionSize(float value) { minFaceDetectionSize = value; }
    public void setThresholdInterEyesDistance(int value) { thresholdInterEyesDistance = value; }
    public void setThresholdRollAngleInDegrees(int value) { thresholdRollAngleInDegrees = value; }
    public void setThresholdSharpness(int value) { thresholdSharpness = value; }
    public void setThresholdExposure(int value) { thresholdExposure = value; }
    public void setThresholdGrayscaleDensity(int value) { thresholdGrayscaleDensity = value; }
}
