// Stand-in for the SWIG wrapper of the recognizer library's DataContainer type (vendor native engine, not
// served). The stand-in engine never makes one, so it only carries a handle.
package com.veldenia.smma;

public class DataContainer {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public DataContainer(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(DataContainer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
