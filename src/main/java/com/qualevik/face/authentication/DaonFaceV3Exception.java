package com.qualevik.face.authentication;

/**
 * The exception that can be thrown by the
 * {@link com.qualevik.face.authentication.DaonFaceV3} class, carrying an error code.
 */
public class DaonFaceV3Exception extends Exception {

	/**
	 * Set once in the constructor; there is no setter.
	 */
	private int errorCode;

	/**
	 * @param errorCode the error code, e.g. 73605 when the object has been closed.
	 * @param errorMessage the error message.
	 */
	public DaonFaceV3Exception(int errorCode, String errorMessage) {
		super(errorMessage);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
