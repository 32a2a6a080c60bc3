// Stand-in for the SWIG wrapper of the recognizer library's AdaptationData type (vendor native engine, not
// served). The stand-in engine never makes one, so it only carries a handle.
package com.veldenia.smma;

public class AdaptationData {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public AdaptationData(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(AdaptationData obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
