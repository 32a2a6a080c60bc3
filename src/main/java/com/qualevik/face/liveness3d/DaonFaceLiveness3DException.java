package com.qualevik.face.liveness3d;

/**
 * The exception that can be thrown by the
 * {@link com.qualevik.face.liveness3d.DaonFaceLiveness3D} class.
 * 
 */
public class DaonFaceLiveness3DException extends Exception {

	/**
	 * Unexpected error occurred.
	 */
	public static final int ERR_UNKNOWN = 433141802;
	
	/**
	 * A general error occurred when accessing system resources. An example of
	 * this is errors during memory allocation.
	 */
	public static final int ERR_SYS_ALLOC = -68035837;
	
	/**
	 * The function was called incorrectly; either with invalid arguments or in
	 * an invalid order.
	 */
	public static final int ERR_WRONG_USAGE = -1815855025;
	
	/**
	 * The specified image is in an unsupported format.
	 */
	public static final int ERR_IMAGE_FORMAT = 1025929083;

	/**
	 * The specified image size is invalid.
	 */
	public static final int ERR_IMAGE_SIZE = -928158587;

	/**
	 * An error occurred when the specified model files were read.
	 */
	public static final int ERR_MODEL_FILE = -1675681550;

	/**
	 * An error occurred when the specified model was not found.
	 */
	public static final int ERR_NO_MODEL_FILE = -390366672;

	/**
	 * The specified image could not be read.
	 */
	public static final int ERR_IMAGE_READ = -928192998;

	/**
	 * A face could not be detected in the specified image.
	 */
	public static final int ERR_FACE_DETECTION = 1431114499;

	/**
	 * Facial landmarks could not be detected in the specified image.
	 */
	public static final int ERR_FACE_LANDMARKS = 425067705;

	/**
	 * An error occurred during template extraction.
	 */
	public static final int ERR_TEMPLATE_EXTRACTION = 516863180;

	/**
	 * The specified template is invalid and cannot be used.
	 */
	public static final int ERR_TEMPLATE_INVALID = 372033298;

	/**
	 * The specified template is empty and cannot be used.
	 */
	public static final int ERR_TEMPLATE_EMPTY = 1730734376;

	/**
	 * The template could not be serialised or deserialised.
	 */
	public static final int ERR_TEMPLATE_SERIALISATION = 1116948594;

	/**
	 * A region of interest could not be extracted.
	 */
	public static final int ERR_REGION_OF_INTEREST_EXTRACTION = 1926316895;

	/**
	 * A problem occurred when calculating the eye distance.
	 */
	public static final int ERR_EYE_DISTANCE_CALCULATION = 920532685;

	/**
	 * A problem occurred with the image orientation.
	 */
	public static final int ERR_IMAGE_ORIENTATION = -1655924564;

	/**
	 * An error occurred when creating a new face track.
	 */
	public static final int ERR_FACE_TRACK_INIT = 254081734;

	/**
	 * An error occurred when updating an existing face track.
	 */
	public static final int ERR_FACE_TRACK_UPDATE = -295357185;

	/**
	 * These codes have no description above, but errorToString still recognises them.
	 */
	public static final int ERR_VIDEO_FORMAT = 280510555;
	public static final int ERR_VIDEO_READ = -1103270150;
	public static final int ERR_IMAGE_WRITE = 1295801275;

	public static final int ERR_FRAME_SIZE = 244098995;
	public static final int ERR_CONFIG_FILE_READ = 1258680764;

	/**
	 * Same value that DaonFaceV3 reports when a method is called after close.
	 */
	public static final int ERR_JNI = 73605;
	private int errorCode;

	/**
	 * Constructs an instance of this class with the specified message.
	 * 
	 * @param errorCode
	 *            the error code.
	 * @param errorMessage
	 *            the error message.
	 */
	public DaonFaceLiveness3DException(int errorCode, String errorMessage) {
		super(errorMessage);
		// The code is fixed at construction; nothing in this class changes it later.
		this.errorCode = errorCode;
	}

	/**
	 * Returns the error code for this exception.
	 * 
	 * @return the error code.
	 */
	public int getErrorCode() {
		return this.errorCode;
	}

	/**
	 * Returns the error code as a string.
	 * 
	 * @param errorCode
	 *            the error code to convert to a string representation.
	 * @return the error code as a string.
	 */
	public static String errorToString(int errorCode) {
		// Any value without a case, such as the values 2 to 5 declared in DaonFaceLiveness3D,
		// gives "Unknown".
		String result = "Unknown";

		// Case labels are literal values, so changing a constant above needs the matching case
		// changed too. Every constant declared in this class has a case and maps back to its own
		// name.
		switch (errorCode) {
			case -928158587: {
				result = "ERR_IMAGE_SIZE";
				break;
			}
			case 280510555: {
				result = "ERR_VIDEO_FORMAT";
				break;
			}
			case -1675681550: {
				result = "ERR_MODEL_FILE";
				break;
			}
			case -1655924564: {
				result = "ERR_IMAGE_ORIENTATION";
				break;
			}
			case -390366672: {
				result = "ERR_NO_MODEL_FILE";
				break;
			}
			case -68035837: {
				result = "ERR_SYS_ALLOC";
				break;
			}
			case -928192998: {
				result = "ERR_IMAGE_READ";
				break;
			}
			case 1025929083: {
				result = "ERR_IMAGE_FORMAT";
				break;
			}
			case 425067705: {
				result = "ERR_FACE_LANDMARKS";
				break;
			}
			case 516863180: {
				result = "ERR_TEMPLATE_EXTRACTION";
				break;
			}
			case 372033298: {
				result = "ERR_TEMPLATE_INVALID";
				break;
			}
			case 1730734376: {
				result = "ERR_TEMPLATE_EMPTY";
				break;
			}
			case 1116948594: {
				result = "ERR_TEMPLATE_SERIALISATION";
				break;
			}
			case 1926316895: {
				result = "ERR_REGION_OF_INTEREST_EXTRACTION";
				break;
			}
			case 920532685: {
				result = "ERR_EYE_DISTANCE_CALCULATION";
				break;
			}
			case -1815855025: {
				result = "ERR_WRONG_USAGE";
				break;
			}
			case 254081734: {
				result = "ERR_FACE_TRACK_INIT";
				break;
			}
			case -295357185: {
				result = "ERR_FACE_TRACK_UPDATE";
				break;
			}
			case -1103270150: {
				result = "ERR_VIDEO_READ";
				break;
			}
			case 1295801275: {
				result = "ERR_IMAGE_WRITE";
				break;
			}
			case 1431114499: {
				result = "ERR_FACE_DETECTION";
				break;
			}
			case 433141802: {
				result = "ERR_UNKNOWN";
				break;
			}
			case 73605: {
				result = "ERR_JNI";
				break;
			}
			case 244098995: {
				result = "ERR_FRAME_SIZE";
				break;
			}
			case 1258680764: {
				result = "ERR_CONFIG_FILE_READ";
				break;
			}
			default:
				break;
		}

		return result;
	}	
}
