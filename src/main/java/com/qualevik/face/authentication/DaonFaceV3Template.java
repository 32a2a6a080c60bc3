package com.qualevik.face.authentication;

/**
 * A biometric template made by {@link DaonFaceV3#createTemplate}. It holds the handle of the
 * native template that the library returned.
 */
public class DaonFaceV3Template {

	private long obj_ptr = 0;

	DaonFaceV3Template(long obj_ptr) {
		this.obj_ptr = obj_ptr;
	}
}
