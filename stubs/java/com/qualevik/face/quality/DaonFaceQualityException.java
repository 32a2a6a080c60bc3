// Stand-in for the face quality engine's DaonFaceQualityException (the engine is a vendor native
// library that no registry serves): an error with a code, raised by the DaonFaceQuality stand-in.
package com.qualevik.face.quality;

public class DaonFaceQualityException extends Exception {

    public static final int ERR_WRONG_USAGE = 1;
    public static final int ERR_IMAGE_SIZE = 2;
    public static final int ERR_IMAGE_ORIENTATION = 3;
    public static final int ERR_CONFIG = 4;

    private final int errorCode;

    public DaonFaceQualityException(int code, String message) {
        super(message);
        errorCode = code;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
