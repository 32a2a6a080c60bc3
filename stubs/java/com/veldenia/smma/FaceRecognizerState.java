// Stand-in for the SWIG wrapper of the recognizer library's FaceRecognizerState type (vendor native engine, not
// served). The stand-in engine never makes one, so it only carries a handle.
package com.veldenia.smma;

public class FaceRecognizerState {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public FaceRecognizerState(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
}
