// Stand-in for the SWIG wrapper of the recognizer library's base Recognizer type (vendor native
// engine, not served); the base of MultiRecognizer. Holds the handle and its ownership flag, which
// the subclasses share.
package com.veldenia.smma;

public class Recognizer {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public Recognizer(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        smmaJNI.delete_Recognizer(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
}
