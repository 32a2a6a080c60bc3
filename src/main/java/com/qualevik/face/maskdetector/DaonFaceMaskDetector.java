package com.qualevik.face.maskdetector;

import android.content.res.AssetManager;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * DaonFaceMaskDetector
 *
 * Simple class that is a wrapper for the native Daon mask detector code.
 */
public class DaonFaceMaskDetector implements Closeable {

    public static final int NO_ERROR;

    /**
     * Handle to the native detector. 0 means it is not created or has been closed, and the detect
     * methods throw ERR_JNI on 0.
     */
    private long obj_ptr = 0L; /* pointer to C++ object, set by jni */

    static {
        NO_ERROR = 0;
        // Runs when the class is first used, so a missing native library fails class
        // initialisation before any constructor runs.
        System.loadLibrary("DaonFaceMaskDetector");
    }

    public static native String version();
    private native long createJNI(AssetManager assetManager, String path) throws DaonFaceMaskDetectorException;

    /**
     * status is a one-element array that the native call writes the number of detected faces into.
     * The results below are read from it, not from the size of the returned list.
     */
    private native ArrayList<DaonFaceMaskDetectorData> detectFacesJNI(long obj_ptr, byte[] image, int width,
                                                                      int height, int stride, int bits_per_pixel, boolean oneface,
                                                                      int[] status, DetectorParams detectorParams) throws DaonFaceMaskDetectorException;

    private native void releaseJNI(long obj_ptr);

    /**
     * Outcome of a detection call.
     */
    public enum Result {no_face, single_face, multiple_faces}

    @SuppressWarnings("unused")

    /**
     * Creates the native detector, loading the models from the "models" assets folder.
     */
    public DaonFaceMaskDetector(AssetManager aMgr) throws DaonFaceMaskDetectorException {
        obj_ptr = createJNI(aMgr, "models");
    }

    /**
     * Creates the native detector, loading the models from the given path.
     */
    public DaonFaceMaskDetector(String path) throws DaonFaceMaskDetectorException {
        // No asset manager is passed here, so the native side gets only the path.
        obj_ptr = createJNI(null, path);
    }

    /**
     * Creates the native detector, loading the models from the given assets path.
     *
     * @param aMgr asset manager used to load the models
     * @param path path of the models
     */
    public DaonFaceMaskDetector(AssetManager aMgr, String path) throws DaonFaceMaskDetectorException {
        obj_ptr = createJNI(aMgr, path);
    }


    @Override
    public void close() {
        // Makes close idempotent: a second call does not release the native object again.
        if (obj_ptr == 0L) return;
        releaseJNI(obj_ptr);
        // Cleared so that later detect calls fail with ERR_JNI instead of using a released object.
        obj_ptr = 0L;
    }

    /**
     * @param imageData A byte array containing raw pixel data
     * @param width The width of the image
     * @param height The height of the image
     * @param format The format of the image data
     * @param stride The stride of the image data
     * @param all_data Receives the data of every detected face
     * @param detectorParams detector parameters
     * @return The detection result
     */
    public Result detectAllFaces(byte[] imageData, int width, int height, int format, int stride,
                                 Collection<DaonFaceMaskDetectorData> all_data, DetectorParams detectorParams)
            throws DaonFaceMaskDetectorException {

        if (obj_ptr == 0) {
            throw new DaonFaceMaskDetectorException(DaonFaceMaskDetectorException.ERR_JNI,
                    "close has been called on object");
        }

        Result rval = Result.no_face;
        // Single-slot array so the native code can hand the face count back.
        int[] io_num_df = {0};
        ArrayList<DaonFaceMaskDetectorData> out_data_arr =
                detectFacesJNI(obj_ptr, imageData, width, height, format, stride,
                        false, io_num_df, detectorParams);
        // With no faces, the returned list is ignored and all_data is left untouched.
        if (io_num_df[0] == 0){
            rval = Result.no_face;
            return rval;
        }

        // Appends without clearing, so results pile up if the caller reuses one collection across
        // calls.
        all_data.addAll(out_data_arr);

        // Any count other than 0 or 1 ends up here as multiple_faces.
        rval = Result.multiple_faces;
        if (io_num_df[0] == 1) {
            rval = Result.single_face;
        }

        return rval;
    }


    /**
     * @param imageData A byte array containing raw pixel data
     * @param width The width of the image
     * @param height The height of the image
     * @param format The format of the image data
     * @param stride The stride of the image data
     * @param out_data Receives the data of the face when a single face is found
     * @param detectorParams detector parameters
     * @return The detection result
     */
    public Result detectSingleFace(byte[] imageData, int width, int height, int format, int stride,
                                 DaonFaceMaskDetectorData out_data, DetectorParams detectorParams)
            throws DaonFaceMaskDetectorException {

        if (obj_ptr == 0) {
            throw new DaonFaceMaskDetectorException(DaonFaceMaskDetectorException.ERR_JNI,
                    "close has been called on object");
        }

        Result rval = Result.no_face;
        int[] io_num_df = {0};
        ArrayList<DaonFaceMaskDetectorData> out_data_arr =
                detectFacesJNI(obj_ptr, imageData, width, height, format, stride,
                        true, io_num_df, detectorParams);      //True to indicate one face only
        // out_data is filled only when exactly one face is reported. For no_face or multiple_faces
        // the caller's object keeps its previous contents.
        if (io_num_df[0] == 1) {
            //One face returned
            rval = Result.single_face;

            // Fields are copied into the caller's object one by one. A field added to
            // DaonFaceMaskDetectorData needs a line here too. The image array is shared by
            // reference, not copied.
            out_data.image = out_data_arr.get(0).image;
            out_data.faceConfidence = out_data_arr.get(0).faceConfidence;
            out_data.maskConfidence = out_data_arr.get(0).maskConfidence;
            out_data.width = out_data_arr.get(0).width;
            out_data.height = out_data_arr.get(0).height;
            out_data.leftEyeX = out_data_arr.get(0).leftEyeX;
            out_data.leftEyeY = out_data_arr.get(0).leftEyeY;
            out_data.rightEyeX = out_data_arr.get(0).rightEyeX;
            out_data.rightEyeY = out_data_arr.get(0).rightEyeY;
            out_data.noseX = out_data_arr.get(0).noseX;
            out_data.noseY = out_data_arr.get(0).noseY;
            out_data.leftMouthX = out_data_arr.get(0).leftMouthX;
            out_data.leftMouthY = out_data_arr.get(0).leftMouthY;
            out_data.rightMouthX = out_data_arr.get(0).rightMouthX;
            out_data.rightMouthY = out_data_arr.get(0).rightMouthY;
            out_data.x1 = out_data_arr.get(0).x1;
            out_data.y1 = out_data_arr.get(0).y1;
            out_data.x2 = out_data_arr.get(0).x2;
            out_data.y2 = out_data_arr.get(0).y2;

        } else if (io_num_df[0] == 0) {
            //No face returned
            rval = Result.no_face;
        } else {
            //More than one face detected - reject
            rval = Result.multiple_faces;
        }

        return rval;
    }
}
