package com.qualevik.face.authentication;

import android.content.res.AssetManager;

import java.io.Closeable;

/**
 * Owns one native object through obj_ptr. Each instance must be closed once it is no longer used.
 */
public class DaonFaceV3 implements Closeable {
	static {
		System.loadLibrary("DaonFaceV3");
	}
    public static final int STATUS_OK = 0;
    
	private long obj_ptr = 0;
	
	/**
     * DaonFaceV3 class inherits the <code>close</code> function from Closeable.
     * When invoking <code>close</code> The DaonFaceV3 object resources are freed.
     * Calling it again after the resources were freed does nothing.
     */
	@Override public void close(){
		if(obj_ptr==0)return;
		releaseJNI(obj_ptr);
		// Zeroing after release makes a second close return early, and makes later calls throw
		// instead of reusing the freed handle.
		obj_ptr = 0;
	}
	 private native void releaseJNI(long obj_ptr);
	 
	
	 
	/**
     * Calculates a biometric template from a face within an image, using the given parameters.
     *
     * @param image The face image to use to calculate a template.
     * @param width image width in pixels.
     * @param height image height in pixels.
     * @param depth depth of the image
     * @param stride bytes per row
     * @param daonFaceV3Params the parameters to use.
     * @return A biometric template calculated from the face.
     * @exception DaonFaceV3Exception on error.
     */
	public DaonFaceV3Template createTemplate(byte[] image, int width, int height, int depth, int stride, DaonFaceV3Params daonFaceV3Params)
		    throws DaonFaceV3Exception {
		return createTemplateCommon(image, width, height, depth, stride, daonFaceV3Params) ;
	}
	/**
     * Calculates a biometric template from a face within an image. This overloaded create method
     * uses default parameter settings.
     *
     * @param image The face image to use to calculate a template.
     * @param width image width in pixels.
     * @param height image height in pixels.
     * @param depth depth of the image
     * @param stride bytes per row
     * @return A biometric template calculated from the face.
     * @exception DaonFaceV3Exception on error.
     */
	public DaonFaceV3Template createTemplate(byte[] image, int width, int height, int depth, int stride)
			throws DaonFaceV3Exception  {
		// A fresh DaonFaceV3Params is built on every call, so this overload always uses the
		// default settings.
		return createTemplate(image, width, height, depth, stride, new DaonFaceV3Params());
	}

	public static native String version();
	/**
     * DaonFaceV3 constructor, which creates a DaonFaceV3 using models from a folder path.
     *
     * When no longer used an instance must be ended with a call of the close method
     *
     * @param modelFileFolder folder containing the model files
     * @exception DaonFaceV3Exception on error.
     * @see #close
     */
    public DaonFaceV3(String modelFileFolder) throws DaonFaceV3Exception {
    	// A null AssetManager is passed here, so only the folder path says where the models are.
    	obj_ptr = createJNI(null, modelFileFolder);
    } 
	/**
     * DaonFaceV3 constructor, which creates a DaonFaceV3 using the "models" asset folder.
     *
     * @param assetManager AssetManager object
     * @exception DaonFaceV3Exception on error.
     */
    public DaonFaceV3(AssetManager assetManager) throws DaonFaceV3Exception {
    	obj_ptr = createJNI(assetManager, "models");
    }

	/**
     * DaonFaceV3 constructor, which creates a DaonFaceV3.
     *
     * @param assetManager AssetManager object
     * @param assetFolder asset folder
     * @exception DaonFaceV3Exception on error.
     */
    public DaonFaceV3(AssetManager assetManager, String assetFolder) throws DaonFaceV3Exception {
    	obj_ptr = createJNI(assetManager, assetFolder);
    }
    
	private native long createTemplateJNI(long obj_ptr, byte[] image, int width, int height, int depth, int stride, DaonFaceV3Params daonFaceV3Params) throws DaonFaceV3Exception;
    private native long createJNI(AssetManager assetManager, String assetFolder) throws DaonFaceV3Exception;
    private native void skipRowsAfterFailJNI(long obj_ptr, boolean skip);


    private DaonFaceV3Template createTemplateCommon(byte[] image, int width, int height, int depth, int stride, DaonFaceV3Params daonFaceV3Params) throws DaonFaceV3Exception{
    	// A zero handle means close has already run, so this throws instead of passing a released
    	// handle to native code. 73605 is the same value as DaonFaceLiveness3DException.ERR_JNI.
    	if(obj_ptr==0)throw new DaonFaceV3Exception(73605, "close has been called on object");
        
		long templatePtr = createTemplateJNI(obj_ptr, image, width, height, depth, stride, daonFaceV3Params);

		return new DaonFaceV3Template(templatePtr);
    }



    /**
     * Sets whether rows are skipped after a failure.
     * @param skip 
     */
    public void skipRowsAfterFail(boolean skip) throws DaonFaceV3Exception {
        // Same closed-object guard as createTemplateCommon, with the same error code.
        if(obj_ptr==0)throw new DaonFaceV3Exception(73605, "close has been called on object");
        skipRowsAfterFailJNI(obj_ptr, skip);
    }
}
