// Stand-in for the SWIG wrapper of the recognizer library's ImageContainer type (vendor native
// engine, not served): an image's descriptor and its pixel bytes, kept by the stand-in smmaJNI.
package com.veldenia.smma;

public class ImageContainer {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public ImageContainer(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        smmaJNI.delete_ImageContainer(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ImageDescriptor getImageDescriptor() {
    return new ImageDescriptor(smmaJNI.ImageContainer_getImageDescriptor(swigCPtr, this), true);
  }

  public byte[] getData() {
    return smmaJNI.ImageContainer_getData(swigCPtr, this);
  }
}
