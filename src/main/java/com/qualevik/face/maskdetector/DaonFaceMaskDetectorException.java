/*
 * Checked exception for detector failures, carrying an int error code beside the message. The code
 * constants below and errorToString map codes to names for logging. DaonFaceMaskDetector throws it
 * with ERR_JNI when detection is called after close.
 */
package com.qualevik.face.maskdetector;

/**
 * Exception raised by the mask detector, carrying an error code.
 */

public class DaonFaceMaskDetectorException extends Exception {

    /**
     * Set once in the constructor and read through getErrorCode; callers compare it against the
     * constants below.
     */
    private int errorCode;

    public DaonFaceMaskDetectorException(int code, String message) {
        super(message);

        errorCode = code;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Codes are only compared for equality, and errorToString's switch requires every one of them
     * to be distinct.
     */
    public static final int ERR_LOAD_LIBRARY = 1701236290;
    public static final int ERR_JNI = 73605;
    public static final int ERR_NO_MODEL_FILE = -390366672;
    public static final int ERR_WRONG_USAGE = -1815855025;
    public static final int ERR_MODEL_FILE = -1675681550;

    public static final int ERR_IMAGE_FORMAT = 1025929083;
    public static final int ERR_IMAGE_ORIENTATION = -1655924564;
    public static final int ERR_IMAGE_SIZE = -928158587;
    public static final int ERR_IMAGE_READ = -928192998;
    public static final int ERR_SYS_ALLOC = -68035837;
    public static final int ERR_UNKNOWN = 433141802;

    /**
     * Maps each known code to its constant name; any other value, including 0 (the detector's
     * NO_ERROR), falls through to "Unknown".
     */
    public static String errorToString(int errocode) {
        switch (errocode) {
            case ERR_JNI:
                return "ERR_JNI";
            case ERR_LOAD_LIBRARY:
                return "ERR_LOAD_LIBRARY";
            case ERR_NO_MODEL_FILE:
                return "ERR_NO_MODEL_FILE";
            case ERR_MODEL_FILE:
                return "ERR_MODEL_FILE";
            case ERR_WRONG_USAGE:
                return "ERR_WRONG_USAGE";
            case ERR_IMAGE_FORMAT:
                return "ERR_IMAGE_FORMAT";
            case ERR_IMAGE_ORIENTATION:
                return "ERR_IMAGE_ORIENTATION";
            case ERR_IMAGE_SIZE:
                return "ERR_IMAGE_SIZE";
            case ERR_IMAGE_READ:
                return "ERR_IMAGE_READ";
            case ERR_SYS_ALLOC:
                return "ERR_SYS_ALLOC";
            case ERR_UNKNOWN:
                return "ERR_UNKNOWN";
            default:
                return "Unknown";
        }
    }
}
