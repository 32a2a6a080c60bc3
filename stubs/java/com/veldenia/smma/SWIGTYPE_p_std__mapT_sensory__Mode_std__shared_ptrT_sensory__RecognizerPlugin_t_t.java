// Stand-in for the SWIG wrapper of the recognizer library's SWIGTYPE_p_std__mapT_sensory__Mode_std__shared_ptrT_sensory__RecognizerPlugin_t_t type (vendor native engine, not
// served). The stand-in engine never makes one, so it only carries a handle.
package com.veldenia.smma;

public class SWIGTYPE_p_std__mapT_sensory__Mode_std__shared_ptrT_sensory__RecognizerPlugin_t_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public SWIGTYPE_p_std__mapT_sensory__Mode_std__shared_ptrT_sensory__RecognizerPlugin_t_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
}
