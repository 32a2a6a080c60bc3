/*
 * Plain holder for one face result from the native mask detector: two confidences, an image buffer
 * with its width and height, five landmark point pairs and the four values x1, y1, x2, y2. The
 * detector returns a list of these, and detectSingleFace copies every field of the first entry
 * into a caller-supplied instance; toString renders one for display.
 */
package com.qualevik.face.maskdetector;

/**
 * Data object populated from mask-detector code
 */
public class DaonFaceMaskDetectorData {

    /**
     * Confidence that the detected face is a face.
     */
    public double faceConfidence;

    /**
     * Confidence that a mask is worn.
     */
    public double maskConfidence;

    /**
     * Image buffer holding the face image data.
     */
    public byte[] image;

    /**
     * detectSingleFace copies each field by name, so any field added to this class must also be
     * added to that copy, or single-face results will leave it at its default.
     */
    public int width;
    public int height;
    public float leftEyeX;
    public float leftEyeY;
    public float rightEyeX;
    public float rightEyeY;
    public float noseX;
    public float noseY;
    public float leftMouthX;
    public float leftMouthY;
    public float rightMouthX;
    public float rightMouthY;

    public float x1;
    public float y1;
    public float x2;
    public float y2;

    /**
     * Used for display
     */
    @Override
    public String toString() {
        // The text is built in field order and always closed with a brace, whichever branch runs.
        StringBuffer sb = new StringBuffer("DaonFaceMaskDetectorData{");
        // A null image prints only "empty", hiding every other field even when the confidences or
        // points are set.
        if (image == null) {
            sb.append(" empty ");
        } else {
            sb.append(" image: ");
            // Only the buffer's byte count is printed, not its contents, so a 40000-byte image
            // shows as "image: 40000".
            sb.append(image.length);

            sb.append(", width: ");
            sb.append(width);

            sb.append(", height: ");
            sb.append(height);

            sb.append(", faceConfidence: ");
            sb.append(faceConfidence);

            sb.append(", maskConfidence: ");
            sb.append(maskConfidence);

            sb.append(", leftEyeX: ");
            sb.append(leftEyeX);

            sb.append(", leftEyeY: ");
            sb.append(leftEyeY);

            sb.append(", rightEyeX: ");
            sb.append(rightEyeX);

            sb.append(", rightEyeY: ");
            sb.append(rightEyeY);

            sb.append(", noseX: ");
            sb.append(noseX);

            sb.append(", noseY: ");
            sb.append(noseY);

            sb.append(", leftMouthX: ");
            sb.append(leftMouthX);

            sb.append(", leftMouthY: ");
            sb.append(leftMouthY);

            sb.append(", rightMouthX: ");
            sb.append(rightMouthX);

            sb.append(", rightMouthY: ");
            sb.append(rightMouthY);


            sb.append(", x1: ");
            sb.append(x1);

            sb.append(", y1: ");
            sb.append(y1);

            sb.append(", x2: ");
            sb.append(x2);

            sb.append(", y2: ");
            sb.append(y2);
        }
        sb.append("}");
        return sb.toString();
    }
}
