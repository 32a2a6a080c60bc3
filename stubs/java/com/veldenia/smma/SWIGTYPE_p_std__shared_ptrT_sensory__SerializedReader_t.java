// Stand-in for the SWIG wrapper of the recognizer library's shared_ptr<SerializedReader> type
// (vendor native engine, not served): an opaque handle.
package com.veldenia.smma;

public class SWIGTYPE_p_std__shared_ptrT_sensory__SerializedReader_t {
  private transient long swigCPtr;

  public static long getCPtr(SWIGTYPE_p_std__shared_ptrT_sensory__SerializedReader_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
