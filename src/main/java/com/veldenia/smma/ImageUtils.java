/*
 * Static entry points that build a center gradient image from two raw native pointers plus a clip
 * width and height. One overload writes the result to a named output file; the other returns it as
 * an owning ImageContainer.
 */
package com.veldenia.smma;

public class ImageUtils {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public ImageUtils(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ImageUtils obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        smmaJNI.delete_ImageUtils(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public static void makeCenterGradientImage(long clutPtr, long image, int clipWidth, int clipHeight, String outputFilename) {
    smmaJNI.ImageUtils_makeCenterGradientImage__SWIG_0(clutPtr, image, clipWidth, clipHeight, outputFilename);
  }

  public static ImageContainer makeCenterGradientImage(long clutPtr, long image, int clipWidth, int clipHeight) {
    long cPtr = smmaJNI.ImageUtils_makeCenterGradientImage__SWIG_1(clutPtr, image, clipWidth, clipHeight);
    // A 0 pointer from the native call yields null rather than a container. Otherwise the returned
    // wrapper owns the image and frees it on delete() or finalization.
    return (cPtr == 0) ? null : new ImageContainer(cPtr, true);
  }

}
