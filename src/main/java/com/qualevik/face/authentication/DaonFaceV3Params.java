package com.qualevik.face.authentication;

/**
 * Parameters for {@link DaonFaceV3#createTemplate}. A new instance holds the default settings.
 */
public class DaonFaceV3Params {

	public DaonFaceV3Params() {
	}
}
