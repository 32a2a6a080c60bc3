// Stand-in for the SWIG wrapper of the recognizer library's DataDescriptor type (vendor native
// engine, not served); the base of ImageDescriptor. It owns the upcast handle it is given.
package com.veldenia.smma;

public class DataDescriptor {
  private transient long swigCPtr;
  private transient boolean swigCMemOwn;

  public DataDescriptor(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        smmaJNI.delete_DataDescriptor(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
}
