// Stand-in for the SWIG wrapper of the recognizer library's AuthenticationResult type (vendor native engine, not
// served). The stand-in engine never makes one, so it only carries a handle.
package com.veldenia.smma;

public class AuthenticationResult {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public AuthenticationResult(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
}
